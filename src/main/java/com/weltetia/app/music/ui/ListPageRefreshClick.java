/*
 * Click listener for the MoreView footer, set in refresh; it requests the current pageNumber
 * again.
 */
package com.weltetia.app.music.ui;

import android.view.View;

final class ListPageRefreshClick implements View.OnClickListener {
  final ListPage page;

  ListPageRefreshClick(ListPage paramListPage) {
    page = paramListPage;
  }

  @Override
  public final void onClick(View paramView) {
    page.loadPage();
  }
}
