/*
 * Fetches the hot-keyword list for HotWordPage: onHttpComplete parses the response into
 * owner.hotWords, and onComplete draws the tag area from that field.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

import org.json.JSONObject;

import com.weltetia.app.music.parse.TagList;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;

/**
 * 读取热搜关键字的数据
 * 
 * 
 */
final class HotWordCallback extends HttpResponseHandler {

    final HotWordPage owner;

    HotWordCallback(HotWordPage owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(HttpTask task) {
        // Skips all view work once the page has finished, so a late response cannot touch released
        // views.
        if (owner.isFinished) {
            return;
        }
        // 处理结果
        if (null != owner.hotWords && !owner.hotWords.isEmpty()) {
            owner.tagsView.setVisibility(View.VISIBLE);
            owner.tagAdapter.setTags(owner.hotWords);
            owner.tagsView.setAdapter(owner.tagAdapter);
        } else {
            owner.tagsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpComplete(HttpTask task) {
        // Only a status of 0 with a response code of 1 replaces hotWords; any other outcome leaves
        // the previous list, which a refresh may already have cleared.
        if (task.statusCode == 0) {
            TagList response = new TagList((JSONObject) task.result);
            if (response.code == 1) {
                owner.hotWords = response.items;
            }
        }
        super.onHttpComplete(task);
    }

}
