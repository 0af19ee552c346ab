/*
 * Parses a response whose array sits under the caller-supplied key, turning each element into an
 * entry through ProductJsonParser.parseAlbumInfo, the same parser TopicPage uses; count comes from
 * count. Null or empty input, or a missing or empty array, leaves items null, and results are
 * added without a null check.
 */
package com.weltetia.app.music.parse;

import android.text.TextUtils;

import com.weltetia.app.music.data.ProductJsonParser;
import com.weltetia.app.music.lib.http.ApiResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SongList extends ApiResponse {

    /**
     * 数据总数
     */
    public int		count;

    public ArrayList	items;

    /**
     * 构造函数
     */
    public SongList(JSONObject jsonObject, String key) {
        super(jsonObject);

        if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
            return;
        }

        this.count = jsonObject.optInt("count");

        final JSONArray jsonArray = jsonObject.optJSONArray(key);
        if (jsonArray != null && jsonArray.length() > 0) {
            this.items = null;

            final int length = jsonArray.length();
            this.items = new ArrayList(length);
            for (int i = 0; i < length; i++) {

                this.items.add(ProductJsonParser.parseAlbumInfo(jsonArray.optJSONObject(i)));
            }
        }
    }

}
