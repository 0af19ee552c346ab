/*
 * Parses a download-address response after the base constructor has read the common code and
 * message. Code 401 fills musicUrls with one DownloadUrl per "datalist" object. Any other code
 * shows a toast with the server message, or with a default text when that message is empty.
 * pickUrl then chooses between the first and last entries by bitrate.
 */
package com.weltetia.app.music.data.model;

import android.text.TextUtils;

import com.weltetia.app.music.lib.http.ApiResponse;
import com.weltetia.app.music.lib.util.ToastUtil;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载地址响应
 */
@SuppressWarnings("unused")
public final class DownloadUrlResult extends ApiResponse {

    /** 音乐下载信息列表 */
    public Vector musicUrls;

    public DownloadUrlResult(JSONObject json) {
        super(json);

        switch (code) {
            case 401:
                // 操作成功
                JSONArray dataList = json.optJSONArray("datalist");
                if (dataList != null && dataList.length() > 0) {
                    // Left null when datalist is missing or empty, which pickUrl treats as no
                    // result.
                    musicUrls = new Vector(dataList.length());
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject jsonMusicUrl = dataList.optJSONObject(i);
                        if (jsonMusicUrl == null) {
                            continue;
                        }
                        DownloadUrl url = new DownloadUrl(this, jsonMusicUrl);
                        musicUrls.add(url);
                    }
                }

                break;

            default:
                // 操作失败
                if (TextUtils.isEmpty(message)) {
                    message = "获取下载地址失败";
                }
                ToastUtil.showToast(message);
                break;
        }
    }

    /**
     * Only the first and last entries are compared, each with its last character dropped before
     * parsing, so "128k" becomes 128. With "128k" first and "320k" last, best true returns the
     * last entry and false the first. If the two bitrates are equal, best returns the first entry
     * and false returns the last. An empty bitrate returns null, and a non-numeric remainder makes
     * parseInt throw to the caller.
     */
    public final DownloadUrl pickUrl(boolean best) {
        if (musicUrls == null || musicUrls.isEmpty()) {
            return null;
        }

        if (musicUrls.size() == 1) {
            return (DownloadUrl) musicUrls.get(0);
        } else {
            DownloadUrl urlSmooth = (DownloadUrl) musicUrls.get(0);
            DownloadUrl urlHD = (DownloadUrl) musicUrls.get(musicUrls.size() - 1);

            if (urlSmooth != null && !TextUtils.isEmpty(urlSmooth.bitrate) && urlHD != null && !TextUtils.isEmpty(urlHD.bitrate)) {
                int smoothBitrate = Integer.parseInt(urlSmooth.bitrate.substring(0, urlSmooth.bitrate.length() - 1));
                int HDBitrate = Integer.parseInt(urlHD.bitrate.substring(0, urlHD.bitrate.length() - 1));
                if (smoothBitrate < HDBitrate) {
                    return best ? urlHD : urlSmooth;
                } else {
                    return best ? urlSmooth : urlHD;
                }
            } else {
                return null;
            }
        }

    }

}
