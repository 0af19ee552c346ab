/*
 * Applies one page of the bottom list to RecommendPage. It clears the refreshing flag and the
 * loading view, then chooses the no-network, empty or error footer state when nothing usable came
 * back. Otherwise it shows the list, advances pageNumber when more items remain, appends the items
 * to dataList and rebinds the adapter. Each request gets its own instance, so hasMore starts false
 * every time.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

import com.weltetia.app.music.model.ProductDetail;
import com.weltetia.app.music.parse.PlaylistList;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * Handles list responses. onHttpComplete parses the items, and onComplete appends them and updates
 * the views.
 */
final class RecommendDataCallback extends HttpResponseHandler {
  final RecommendPage page;

  /**
   * Set only when the HTTP status is zero; on failure it stays null, which onComplete treats like
   * an empty reply.
   */
  PlaylistList data = null;

  boolean hasMore;

  RecommendDataCallback(RecommendPage page) {
    super();
    this.page = page;
    this.hasMore = false;
  }

  @Override
  public final void onHttpComplete(HttpTask task) {
    if (task.statusCode == 0) {
      data = new PlaylistList((JSONObject) task.result);
    }
    super.onHttpComplete(task);
  }

  @Override
  public final void onComplete(HttpTask task) {
    page.refreshing = false;
    page.hideLoading();
    // Once the page is finished, its views are left alone.
    if (page.isFinished) {
      return;
    }
    // A failed first page with nothing parsed offers a retry, which reruns loadFromNetwork.
    if (task.statusCode != 0 && page.pageNumber == 1
        && (data == null || data.items == null)) {
      page.showNoNetwork(new RetryClickListener(this));
      page.pullDownList.finishRefresh(page.lastRefreshTime);
      return;
    }
    
    if (data == null || data.items == null || data.items.isEmpty()) {
      // A code of 1 with no items gives footer state 4; any other empty result gives state 2.
      if (data != null && data.code == 1) {
        /* 没有数据 */
        page.pullDownList.setFooterEnabled(true);
        page.pullDownList.setFooterState(4);
      } else {
        /* 服务器返回错误 */
        page.pullDownList.setFooterEnabled(true);
        page.pullDownList.setFooterState(2);
      }
      /* 恢复刷新记时 */
      page.pullDownList.finishRefresh(page.lastRefreshTime);
      return;
    }
    
    /* 第一页数据到达后显示列表 */
    if (page.pageNumber == 1) {
      page.listView.setVisibility(View.VISIBLE);
      page.lastRefreshTime = new Date();
    }

    /* 更新显示 */
    int items = page.pageNumber * 10;
    // Pages hold 10 items, matching the pageSize in requestPage. With pageNumber 2 and count 25,
    // 20 < 25, so hasMore is set and pageNumber becomes 3. With count 20, no further page is
    // requested.
    if (items < data.count) {
      hasMore = true;
      page.pageNumber += 1;
    }
    if (task.statusCode == 0) {
      if (data.code == 1 && data.items != null && !data.items.isEmpty()) {
        if (page.dataList == null) {
          page.dataList = new Vector(0);
        }
        for (ProductDetail item : (ArrayList<ProductDetail>) data.items) {
          page.dataList.add(item);
        }
      }
    }
    // The adapter always gets the whole accumulated list, not only this page.
    page.adapter.setItems(page.dataList);
    page.pullDownList.setFooterEnabled(hasMore);
    if (hasMore) {
      page.pullDownList.setFooterState(0);
    }
    page.pullDownList.finishRefresh(page.lastRefreshTime);
  }
}
