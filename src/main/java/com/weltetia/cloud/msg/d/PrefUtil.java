/*
 * Static wrappers over the app-private SharedPreferences file named by PREF_NAME. Each write
 * commits synchronously before it returns.
 */
package com.weltetia.cloud.msg.d;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push client's settings, kept in one SharedPreferences file.
 */
public final class PrefUtil {

    private static final String PREF_NAME = "jd_cloud_push";

    private static SharedPreferences getPreferences(Context context) {
        // The preferences object is looked up on every call; the platform caches it per name.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // A key written with one type and read through a getter of another type throws
        // ClassCastException.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    /**
     * @return the stored value, 0 when absent
     */
    public static float getFloat(Context context, String key) {
        // Unlike the other getters, this one takes no caller default.
        return getPreferences(context).getFloat(key, 0F);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static void removeKey(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }
}
