/*
 * hash returns the MD5 of the string's UTF-8 bytes as hex through HexUtil. On failure it prints
 * the stack trace and returns an empty string.
 */
package com.weltetia.app.music.lib.util;

import java.security.MessageDigest;

public final class UrlHashUtils {
    public static String hash(String s) {
        try {
            return HexUtil.toHexString(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
