/*
 * Holds one download link entry parsed from a response list, with a reference back to the
 * DownloadUrlResult that created it.
 */
package com.weltetia.app.music.data.model;

import org.json.JSONObject;

/**
 * 下载地址
 */
@SuppressWarnings("unused")
public final class DownloadUrl {

    final DownloadUrlResult result;

    /** 音乐id */
    public String musicId;

    /** 下载音乐地址 */
    public String url;

    /** 媒体类型 */
    public String mediaType;

    /** 比特率 */
    public String bitrate;

    public DownloadUrl(DownloadUrlResult downloadUrlResult, JSONObject json) {
        result = downloadUrlResult;
        // Missing keys give empty strings, since optString defaults to "".
        musicId = json.optString("musicid");
        url = json.optString("url");
        mediaType = json.optString("mtype");
        bitrate = json.optString("bitrate");
    }
}
