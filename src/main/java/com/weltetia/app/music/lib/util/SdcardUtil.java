/*
 * Looks up the device ID and checks email, user name and password input.
 */
package com.weltetia.app.music.lib.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

public final class SdcardUtil {
    /**
     * Names allow ASCII letters, digits, underscore, hyphen and ideographs from U+4E00 to U+9FA5,
     * and are checked after trimming.
     */
    private static final Pattern NAME = Pattern.compile("^[A-Za-z0-9_\\-\\u4e00-\\u9fa5]+$");
    /**
     * Passwords are 6 to 20 printable ASCII characters, with no spaces.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,20}$");

    public static String getImei(Context context) {
        // Any exception, a missing telephony service or a null ID gives an empty string.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidName(String name) {
        return name != null && NAME.matcher(name.trim()).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * Ideographs in the same range count as 2 and every other character counts as 1, so "ab" plus
     * one ideograph measures 4.
     */
    public static int getNameLength(String name) {
        int length = 0;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            length += (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
        }
        return length;
    }
}
