package com.weltetia.app.music.settings.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.settings.LyricsEffectPage;
import com.weltetia.app.music.settings.SleepTimerPage;

/**
 * Reads the settings that the settings pages write into the "jd_setting" preferences (the file
 * every MyPage opens as its preferences).
 */
public final class MusicScanConfig {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("jd_setting", Context.MODE_PRIVATE);
    }

    /**
     * "2G/3G联网" row: online songs only over Wi-Fi.
     */
    public static boolean isOnlyWifi(Context context) {
        return getPreferences(context).getBoolean("only_wifi", false);
    }

    public static boolean isWifiOnly(Context context) {
        return isOnlyWifi(context);
    }

    /**
     * "消息中心" row: cloud messages switched on.
     */
    public static boolean isPushEnabled(Context context) {
        return getPreferences(context).getBoolean("open_push_msg", false);
    }

    public static boolean isCloudMsgEnabled(Context context) {
        return isPushEnabled(context);
    }

    /**
     * "播放设置" page, row 0: shake to skip.
     */
    public static boolean isSwingEnabled(Context context) {
        return getPreferences(context).getBoolean(SleepTimerPage.PREF_KEYS[0], false);
    }

    /**
     * "播放设置" page, row 1: the sleep timer is on.
     */
    public static boolean isAlarmEnabled(Context context) {
        return getPreferences(context).getBoolean(SleepTimerPage.PREF_KEYS[1], false);
    }

    /**
     * The sleep time as "hour:minute", not zero-padded (e.g. "7:5").
     */
    public static String getSleepTime(Context context) {
        return getPreferences(context).getString("sleep_time_list", "0:0");
    }

    public static String getAlarmTime(Context context) {
        return getSleepTime(context);
    }

    /**
     * "播放设置" page, row 2: lyrics and pictures are fetched from the server. On until switched
     * off.
     */
    public static boolean isAutoSyncEnabled(Context context) {
        return getPreferences(context).getBoolean(SleepTimerPage.PREF_KEYS[2], true);
    }

    public static boolean isLyricAutoLoadEnabled(Context context) {
        return isAutoSyncEnabled(context);
    }

    /**
     * "歌词效果" page: gradient lyric lines. On until switched off.
     */
    public static boolean isGradientEnabled(Context context) {
        return getPreferences(context).getBoolean(LyricsEffectPage.KEY_GRADIENT, true);
    }

    /**
     * A boolean setting by key (e.g. "import_60_seconds" of the scan settings page).
     */
    public static boolean getBooleanSetting(String key) {
        return getPreferences(MyApplication.getAppContext()).getBoolean(key, false);
    }

    public static boolean getBoolean(String key) {
        return getBooleanSetting(key);
    }

    /**
     * The folders the scan skips, as ScanFolderPage joins them into "import_not_folder" (with
     * ",  ,"). Null when none is set.
     */
    public static String[] getExcludedFolders() {
        String folders = getPreferences(MyApplication.getAppContext()).getString("import_not_folder", "");
        if (TextUtils.isEmpty(folders)) {
            return null;
        }
        return folders.split(",  ,");
    }
}
