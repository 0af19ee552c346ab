/*
 * Holds the server's update answer. "isLatest" comes from the top level, while info, url, version
 * and strategy come from the nested "data" object and keep their empty or 0 defaults when that
 * object is absent. needsUpdate compares the installed app version against version one segment at
 * a time.
 */
package com.weltetia.app.music.data.model;

import android.text.TextUtils;

import com.weltetia.app.music.lib.util.DeviceInfo;
import com.weltetia.app.music.lib.util.Logger;

import org.json.JSONObject;

/**
 * 版本信息
 */
@SuppressWarnings("unused")
public final class VersionInfo {

    /** 升级策略 */
    public int strategy;

    /** 是否最新版本 */
    public boolean latest;

    /** 描述 */
    public String info;

    /** 下载地址 */
    public String url;

    /** 版本号 */
    public String version;

    public VersionInfo(JSONObject json) {
        info = "";
        url = "";
        version = "";
        strategy = 0;
        // json must be non-null.
        latest = json.optBoolean("isLatest");
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            info = data.optString("info");
            url = data.optString("url");
            version = data.optString("version");
            strategy = data.optInt("strategy");
        }
    }

    /** 逐段比较当前版本号与服务端版本号，服务端较新时返回 true */
    public final boolean needsUpdate() {
        boolean needsUpdate = false;
        try {
            String versionName = DeviceInfo.getAppVersionName();
            Logger.debug("versions", (new StringBuilder()).append("versionName = ").append(versionName).toString());
            String[] currentVersions = versionName.split("\\.");
            if (!TextUtils.isEmpty(version)) {
                String[] newVersions = version.split("\\.");
                // A missing segment counts as 0, so "1.2.1" is newer than "1.2".
                if (currentVersions != null && newVersions != null) {
                    for (int i = 0; i < Math.max(currentVersions.length, newVersions.length); i++) {
                        // The first unequal segment decides: installed "1.3.0" against "1.10"
                        // compares 3 with 10 and returns true. A non-numeric segment makes
                        // parseInt throw, and the catch turns that into false.
                        int currentValue = i < currentVersions.length ? Integer.parseInt(currentVersions[i]) : 0;
                        int newValue = i < newVersions.length ? Integer.parseInt(newVersions[i]) : 0;
                        if (currentValue < newValue) {
                            return true;
                        }

                        if (currentValue > newValue) {
                            return needsUpdate;
                        }
                    }
                    // When all segments are equal, e.g. "2.0" and "2.0.0", no update is needed.
                    return needsUpdate;
                }

            }
        } catch (Exception _ex) {
        }

        return needsUpdate;
    }
}
