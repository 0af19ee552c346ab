package com.weltetia.cloud.msg.d;

import com.weltetia.app.music.lib.util.UrlHashUtils;

/**
 * MD5 digest of a string, as lower-case hex.
 */
public final class HashUtil {

    public static String hash(String text) {
        return UrlHashUtils.hash(text);
    }
}
