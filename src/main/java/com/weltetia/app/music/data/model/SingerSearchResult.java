/*
 * Parses a singer search response. Code 103, read by the base constructor, fills singers with one
 * SingerMusic per "datalist" entry; any other code leaves singers null.
 */
package com.weltetia.app.music.data.model;

import com.weltetia.app.music.lib.http.ApiResponse;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 歌手信息搜索结果
 */
@SuppressWarnings("unused")
public final class SingerSearchResult extends ApiResponse {

    /** 歌手列表 */
    public Vector singers;

    public SingerSearchResult(JSONObject json) {
        super(json);
        singers = null;
        switch (code) {
            case 103:
                JSONArray list = json.optJSONArray("datalist");
                int count = list == null ? 0 : list.length();
                if (list != null && count > 0) {
                    singers = new Vector(count);
                    for (int i = 0; i < count; i++) {
                        // optJSONObject returns null for non-object entries; these still become a
                        // SingerMusic with null fields, so singers holds exactly count elements.
                        JSONObject item = list.optJSONObject(i);
                        SingerMusic singerMusic = new SingerMusic(this, item);
                        singers.add(singerMusic);
                    }
                }

            // Case 103 falls through to here, which only breaks.
            default:
                break;
        }
    }
}
