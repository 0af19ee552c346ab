/*
 * onActivate resets to page 1, clears the list and reloads the sections and the list; onDeactivate
 * requests the list page that pageNumber currently holds.
 */
package com.weltetia.app.music.adapter.online;

import com.weltetia.app.music.ui.PageLifecycle;

final class PullDownListener implements PageLifecycle {
  final RecommendPage page;

  PullDownListener(RecommendPage page) {
    this.page = page;
  }

  @Override
  public final void onActivate() {
    page.pageNumber = 1;
    page.refreshing = true;
    page.dataList.clear();
    page.adapter.notifyDataSetChanged();
    page.loadFromNetwork();
  }

  @Override
  public final void onDeactivate() {
    page.requestPage();
  }

}
