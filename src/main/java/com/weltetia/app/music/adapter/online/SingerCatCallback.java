/*
 * Loads singer categories for HotWordPage and decides what the page shows. onHttpComplete parses a
 * successful response into owner.singerGroups, and onComplete ends the loading and refresh state,
 * then either fills the singer adapter or shows a no-network view whose retry reloads both
 * requests. A failed status shows an error retry; a successful but empty result shows an empty
 * retry.
 */
package com.weltetia.app.music.adapter.online;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.weltetia.app.music.model.ShareInfo;
import com.weltetia.app.music.lib.http.ApiResponse;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.util.Logger;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取歌手分类的数据
 * 
 */
final class SingerCatCallback extends HttpResponseHandler {

    final HotWordPage owner;

    SingerCatCallback(HotWordPage owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(HttpTask task) {
        // The refresh flag and loading indicator are reset before the isFinished check, so even a
        // finished page leaves no refresh in progress and re-enables the cache.
        owner.refreshing = false;
        owner.hideLoading();
        if (owner.isFinished) {
            return;
        }
        // A nonzero status is treated as a network failure; the pull-down is still closed using
        // the last good refresh date.
        if (task.statusCode != 0) {
            owner.showNoNetwork(new ErrorRetryListener(this));
            owner.pullListView.finishRefresh(owner.refreshDate);
        } else {
            SparseArray list = owner.singerGroups;// ArrayList<ShareInfo>
            // Only a non-empty result stamps a new refresh date, reveals the list and tag area,
            // and hands the groups to the adapter.
            if (null != list && list.size() > 0) {
                owner.refreshDate = new Date();
                owner.listView.setVisibility(View.VISIBLE);
                owner.tagsArea.setVisibility(View.VISIBLE);
                owner.singerAdapter.setGroups(list);
            } else {
                owner.listView.setVisibility(View.GONE);
                owner.showNoNetwork(new EmptyRetryListener(this));
            }
            owner.pullListView.finishRefresh(owner.refreshDate);
        }
    }

    @Override
    public void onHttpComplete(HttpTask task) {
        if (task.statusCode == 0) {
            // 解析歌手分类数据
            ApiResponse response = new ApiResponse((JSONObject) task.result);
            // Any code other than 1 leaves singerGroups unchanged, which after a refresh means the
            // cleared array and so the empty branch.
            if (response.code == 1) {
                owner.singerGroups = parseJsonPic(response.json);
            }
        }
        super.onHttpComplete(task);
    }
    
    /**
     * Builds a SparseArray keyed by each entry's index in the data array, holding its
     * singerCatGroup items; entries with no group are skipped, so keys can have gaps, e.g. three
     * entries whose second is empty give keys 0 and 2. Returns null when json or data is missing
     * or empty.
     */
    private static SparseArray parseJsonPic(JSONObject json) {
        SparseArray listPic = null;
        if (null != json && !TextUtils.isEmpty(json.toString())) {
            JSONArray jsonData = json.optJSONArray("data");
            if(null != jsonData && jsonData.length() > 0) {
                final int size =  jsonData.length();
                listPic = new SparseArray(size);
                for(int i=0;i<size;i++) {
                    JSONObject object = jsonData.optJSONObject(i);
                    JSONArray array = object.optJSONArray("singerCatGroup");
                    if (null != array && array.length() > 0) {
                        ArrayList<ShareInfo> items = new ArrayList<ShareInfo>();
                        Logger.log("SingerClassResult", array.length() + "");
                        for(int j=0;j< array.length();j++) {
                            Logger.log("SingerClassResult", j + "");
                            ShareInfo item = new ShareInfo();
                            JSONObject subJson = array.optJSONObject(j);
                            // The JSON id, name and imagePath values are stored in title, imageUrl
                            // and url as the item model is used by the adapter.
                            item.title = subJson.optString("id");
                            item.imageUrl = subJson.optString("name");
                            item.url = subJson.optString("imagePath");
                            if (!TextUtils.isEmpty(item.url)) {
                                // Every occurrence of N11 in the image path becomes N8; an empty
                                // path is left as is.
                                item.url = item.url.replaceAll("N11", "N8");
                            }
                            items.add(item);
                        }
                        listPic.put(i, items);
                    }
                }
            }
        }
        return listPic;
    }
}
