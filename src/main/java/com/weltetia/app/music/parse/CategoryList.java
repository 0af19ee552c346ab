/*
 * Parses a category-list response into ProductBrief items, one per element of data, with count
 * taken from count. Null or empty input, or a missing or empty data array, leaves items null.
 */
package com.weltetia.app.music.parse;

import android.text.TextUtils;

import com.weltetia.app.music.lib.http.ApiResponse;
import com.weltetia.app.music.model.ProductBrief;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryList extends ApiResponse {

    /**
     * 数据总数
     */
    public int		count;

    public ArrayList	items;

    /**
     * 构造函数
     */
    public CategoryList(JSONObject jsonObject) {
        super(jsonObject);

        if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
            return;
        }

        this.count = jsonObject.optInt("count");

        final JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray != null && jsonArray.length() > 0) {
            this.items = null;

            final int length = jsonArray.length();
            this.items = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                final ProductBrief bookInfo = new ProductBrief();
                final JSONObject object = jsonArray.optJSONObject(i);
                // Keys are stored in the fields assigned here: name goes to subtitle and id to
                // linkUrl, which AlbumDetailPage reads as its title and request object id.
                bookInfo.subtitle = object.optString("name");
                bookInfo.linkUrl = object.optString("id");
                bookInfo.imageUrl = object.optString("introduction");
                bookInfo.title = object.optString("imagePath");
                this.items.add(bookInfo);
            }
        }
    }

}
