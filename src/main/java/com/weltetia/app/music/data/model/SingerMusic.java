/*
 * Holds one singer search entry read from keys such as "musicname", "urltop" and "urllist", with a
 * reference back to the SingerSearchResult that built it.
 */
package com.weltetia.app.music.data.model;

import org.json.JSONObject;

/**
 * 歌手相关信息<br>
 */
@SuppressWarnings("unused")
public final class SingerMusic {

    final SingerSearchResult result;

    public String singer;

    public String musicName;

    public String topUrl;

    public String album;

    public String listUrl;

    public SingerMusic(SingerSearchResult json, JSONObject obj) {
        result = json;

        // A null obj leaves every field null.
        if (obj != null) {
            singer = obj.optString("singer");
            musicName = obj.optString("musicname");
            topUrl = obj.optString("urltop");
            album = obj.optString("album");
            listUrl = obj.optString("urllist");
        }
    }
}
