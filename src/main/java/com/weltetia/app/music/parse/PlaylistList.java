/*
 * Parses a playlist-list response into ProductDetail items, one per element of data, with count
 * taken from count. Null or empty input, or a missing or empty data array, leaves items null.
 */
package com.weltetia.app.music.parse;

import android.text.TextUtils;

import com.weltetia.app.music.lib.http.ApiResponse;
import com.weltetia.app.music.model.ProductDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlaylistList extends ApiResponse {

    /**
     * 数据总数
     */
    public int		count;

    public ArrayList	items;

    /**
     * 构造函数
     */
    public PlaylistList(JSONObject jsonObject) {
        super(jsonObject);

        if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
            return;
        }

        this.count = jsonObject.optInt("count");

        final JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray != null && jsonArray.length() > 0) {
            final int length = jsonArray.length();
            this.items = null;

            this.items = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                final ProductDetail bookInfo = new ProductDetail();
                final JSONObject object = jsonArray.optJSONObject(i);
                // AlbumInfoPage relies on this mapping: it requests songs by title (the id),
                // titles the page with imageUrl (the name), shows linkUrl as the summary and loads
                // the cover from priceText.
                bookInfo.imageUrl = object.optString("name");
                bookInfo.title = object.optString("id");
                bookInfo.linkUrl = object.optString("introduction");
                bookInfo.subtitle = object.optString("imagePath");
                bookInfo.priceText = object.optString("imagePathDetail");
                this.items.add(bookInfo);
            }
        }
    }

}
