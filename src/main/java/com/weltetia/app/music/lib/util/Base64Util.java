/*
 * Thin wrappers over android.util.Base64. decode reads the DEFAULT format, and encode defaults to
 * NO_WRAP, so its output has no line breaks.
 */
package com.weltetia.app.music.lib.util;

import android.util.Base64;

public final class Base64Util {
    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return encode(data, Base64.NO_WRAP);
    }

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }
}
