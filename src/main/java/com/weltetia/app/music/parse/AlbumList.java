/*
 * Parses an album-list response. After ApiResponse handles the object, count comes from count, and
 * each element of the data array becomes an Album with its id, title, image path, album and song
 * counts, area and description. A null object, or one whose text is empty, leaves count at 0 and
 * items null. A missing or empty data array also leaves items null, so callers must treat null as
 * no data.
 */
package com.weltetia.app.music.parse;

import android.text.TextUtils;

import com.weltetia.app.music.lib.http.ApiResponse;
import com.weltetia.app.music.model.Album;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AlbumList extends ApiResponse {

    /**
     * 数据总数
     */
    public int				count;

    public ArrayList		items;

    /**
     * 构造函数
     */
    public AlbumList(JSONObject jsonObject) {
        super(jsonObject);

        if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
            return;
        }

        this.count = jsonObject.optInt("count");

        final JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray != null && jsonArray.length() > 0) {
            final int length = jsonArray.length();
            this.items = null;

            this.items = new ArrayList();
            for (int i = 0; i < length; i++) {
                final JSONObject object = jsonArray.optJSONObject(i);
                final Album recommends = new Album();
                recommends.filterId = object.optString("id");
                // Falls back to "foreginName" when "zhName" is missing or empty, because optString
                // returns "" for a missing key. If both are absent, the title is "".
                recommends.title = object.optString("zhName").equals("") ? object.optString("foreginName")
                        : object.optString("zhName");
                recommends.imageUrl = object.optString("imagePath");
                // Missing counts read as 0.
                recommends.albumCount = object.optInt("singerAlbums");
                recommends.songCount = object.optInt("songs");
                recommends.area = object.optString("area");
                recommends.des = object.optString("des");
                this.items.add(recommends);
            }
        }
    }
}
