/*
 * One topic entry, filled from a JSON object's id, name, imagePathDetail, subType and url; a null
 * object leaves the strings null and subType 0.
 */
package com.weltetia.app.music.parse;

import org.json.JSONObject;

import com.weltetia.app.music.model.BaseProduct;

public final class TopicItem extends BaseProduct {
    public String     id;
    public String     name;
    public String     imagePathDetail;
    public int        subType;
    public String     url;

    /**
     * The TopicList that created this item.
     */
    final TopicList owner;

    public TopicItem(TopicList list, JSONObject json) {
        super();
        this.owner = list;
        if (json != null) {
            this.id = json.optString("id");
            this.name = json.optString("name");
            this.imagePathDetail = json.optString("imagePathDetail");
            this.subType = json.optInt("subType");
            this.url = json.optString("url");
        }
    }
}
