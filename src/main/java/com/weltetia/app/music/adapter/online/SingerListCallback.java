/*
 * Handles one singer-list page request. onHttpComplete parses the reply, keeping its items and
 * total count only on list code 1. onComplete merges the items into the page's singers and sets
 * the list footer according to the mode. On an empty or failed reply, it shows the empty or
 * no-network view for a first load, a load-more footer for a reload, and a retry footer otherwise.
 */
package com.weltetia.app.music.adapter.online;

import java.util.ArrayList;

import org.json.JSONObject;

import android.view.View;

import com.weltetia.app.music.parse.AlbumList;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;

final class SingerListCallback extends HttpResponseHandler {

    final SingerListPage owner;
    private final int mode;
    private final int page;
    private ArrayList results;
    /**
     * Stays 0 when the HTTP status is nonzero, so a transport failure also counts as a code other
     * than 1 below.
     */
    private int resultCode = 0;

    SingerListCallback(SingerListPage owner, int status, int pageNo) {
        this.owner = owner;
        mode = status; // 1 首次加载, 2 加载下一页, 3 重新加载
        page = pageNo;
    }

    @Override
    public void onHttpComplete(HttpTask task) {
        if (task.statusCode == 0) {
            JSONObject json = (JSONObject)task.result;

            AlbumList list = new AlbumList(json);
            resultCode = list.code;

            if (list.code == 1) {
                results = list.items; // extract data
                owner.totalCount = list.count;
            }
        }

        super.onHttpComplete(task);
    }

    @Override
    public void onComplete(HttpTask task) {
        owner.hideLoading();

        if (owner.isFinished) {
            return;
        }

        if (results != null && !results.isEmpty()) {
            // The first answer adopts the result list itself; later pages append to it.
            if (owner.singers == null) {
                owner.singers = results;
            } else {
                owner.singers.addAll(results);
            }

            owner.moreView.setState(0);
            owner.loadingView.setVisibility(View.GONE);
            owner.listView.setVisibility(View.VISIBLE);

            // 已全部加载，屏蔽更多功能
            if (owner.singers.size() >= owner.totalCount) {
                // With 40 loaded of a totalCount of 40, the footer is dropped and hasMore is left
                // as it was.
                owner.listView.removeFooterView(owner.moreView);
            } else {
                // Removing first keeps the footer from being attached twice.
                owner.listView.removeFooterView(owner.moreView);
                owner.listView.addFooterView(owner.moreView);
                owner.hasMore = true;
            }
            owner.listAdapter.setItems(owner.singers);
        } else {
            if (mode == 1) {
                owner.loadingView.showEmpty();

                // A code other than 1 swaps the empty view for the no-network view, whose retry
                // reloads both the recommend grid and page 1.
                if (resultCode != 1) {
                    owner.showNoNetwork(new SingerListNetworkRetryListener(this));
                    owner.loadingView.setVisibility(View.GONE);
                }

                owner.listView.setVisibility(View.GONE);
            } else if (mode == 3) {
                owner.listView.removeFooterView(owner.moreView);
                owner.listView.addFooterView(owner.moreView);
                owner.moreView.setState(4);
                owner.moreView.setOnClickListener(
                        new LoadMoreClickListener(this, page));
            } else {
                // Mode 2, and any mode other than 1 or 3, gets footer state 2 with a retry of the
                // same page number.
                owner.moreView.setState(2);
                owner.moreView.setOnClickListener(
                    new RetryLoadClickListener(this, page));
            }
        }
    }

}
