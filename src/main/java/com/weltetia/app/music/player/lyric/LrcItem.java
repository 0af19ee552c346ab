/*
 * Holds one lyric candidate read from a JSON object by key; optString gives an empty string for a
 * missing key, and a null object leaves every field null.
 */
package com.weltetia.app.music.player.lyric;

import org.json.JSONObject;

public final class LrcItem {
    public String lrcId;
    public String lrcText;
    public String contentId;

    public String album;
    public String singer;
    public String lyricName;

    public LrcItem(JSONObject json) {
        if (json != null) {
            this.lrcText = json.optString("lrc");

            this.singer = json.optString("singer");
            this.lrcId = json.optString("lrcid");
            this.album = json.optString("album");
            this.contentId = json.optString("contentid");
            this.lyricName = json.optString("lyricName");
        }
    }

}
