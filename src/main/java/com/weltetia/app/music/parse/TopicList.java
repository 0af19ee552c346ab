/*
 * Parses a topic-list response into TopicItem entries, one per element of data, each linked back
 * to this list; count comes from count. Null or empty input, or a missing or empty data array,
 * leaves items null.
 */
package com.weltetia.app.music.parse;

import android.text.TextUtils;

import com.weltetia.app.music.lib.http.ApiResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TopicList extends ApiResponse {

    /**
     * 数据总数
     */
    public int				count;

    public ArrayList items;

    /**
     * 构造函数
     */
    public TopicList(JSONObject jsonObject) {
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
                // An element that is not an object yields null here, and TopicItem accepts that by
                // leaving its fields unset.
                final JSONObject object = jsonArray.optJSONObject(i);
                final TopicItem item = new TopicItem(this, object);
                this.items.add(item);
            }
        }
    }

}
