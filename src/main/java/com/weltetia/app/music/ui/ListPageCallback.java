/*
 * Handles the replies to every ListPage request. onHttpComplete parses a successful HTTP result
 * into response and, when the code matches the page's successCode, into items. onComplete then
 * reads those fields to update the page.
 */
package com.weltetia.app.music.ui;

import android.view.View;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONObject;

import com.weltetia.app.music.lib.http.ApiResponse;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;

final class ListPageCallback extends HttpResponseHandler {
  final ListPage page;
  Vector items = null;
  ApiResponse response = null;

  ListPageCallback(ListPage paramListPage) {
    page = paramListPage;
  }

  @Override
  public final void onComplete(HttpTask paramHttpTask) {
    page.hideLoading();
    if (!page.isFinished) {
      // If the first page fails, the no-network view offers to load it again.
      if ((paramHttpTask.statusCode != 0) && (page.pageNumber == 1)) {
        page.showNoNetwork(new ListPageLoadClick(page));
        return;
      }
      boolean moreEnabled = false;
      // With no items, a success code means the list has ended, which is shown as the empty state
      // only on page 1; otherwise the footer shows state 2, after a possible login prompt.
      if ((items == null) || (items.isEmpty())) {
        if (response != null) {
          if (response.code == page.successCode) {
            page.setFooterVisible(false);
            if (page.pageNumber != 1)
              return;
            page.showErrorWithListener(page.emptyState, new ListPageRetryClick(this));
            return;
          }

          if ((response.code == 13) || (response.code == 403)) {
            // Codes 13 and 403 ask for login and reload the page afterwards.
            page.requireLogin(new ListPageReloadTask(this), false);
          }
        }

        page.setFooterVisible(true);
        page.moreView.setState(2);
        return;
      }
      // Treats 20 as the page size: on page 2 with count 45, 40 < 45, so page 3 is next; on page
      // 3, 60 < 45 fails and the footer hides.
      if (page.pageNumber * 20 < response.count) {
        moreEnabled = true;
        page.pageNumber = (1 + page.pageNumber);
      }
      if (page.items == null)
        page.items = new Vector(0);
      Iterator iterator = items.iterator();
      while (iterator.hasNext())
        page.items.add(iterator.next());
      page.setFooterVisible(moreEnabled);
      page.listView.setVisibility(View.VISIBLE);
      page.showItems(page.items);
      if (moreEnabled)
        page.moreView.setState(0);
    }
  }

  @Override
  public final void onHttpComplete(HttpTask paramHttpTask) {
    // Reset first, so a failed request never leaves the previous reply in place.
    response = null;
    items = null;
    if (paramHttpTask.statusCode == 0) {
      response = new ApiResponse((JSONObject) paramHttpTask.result);
      if (response.code == page.successCode) {
        items = page.parseItems(response.json);
      }
    }
    super.onHttpComplete(paramHttpTask);
  }
}
