/*
 * Parses a response whose data array holds plain values, wrapping each one as the text of a
 * Keyword; count comes from count. Null or empty input, or a missing or empty array, leaves items
 * null.
 */
package com.weltetia.app.music.parse;

import android.text.TextUtils;

import com.weltetia.app.music.lib.http.ApiResponse;
import com.weltetia.app.music.model.Keyword;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TagList extends ApiResponse {

    /**
     * 数据总数
     */
    public int		count;

    public ArrayList	items;

    /**
     * 构造函数
     */
    public TagList(JSONObject jsonObject) {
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
                final Keyword keyword = new Keyword();
                // optString takes the element as text, so non-string elements are stored in their
                // string form.
                keyword.text = jsonArray.optString(i);
                this.items.add(keyword);
            }
        }
    }

}
