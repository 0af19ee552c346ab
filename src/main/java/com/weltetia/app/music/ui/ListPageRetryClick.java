/*
 * Click listener for the empty-state error view on page 1; it retries by calling loadPage on the
 * callback's page.
 */
package com.weltetia.app.music.ui;

import android.view.View;

final class ListPageRetryClick implements View.OnClickListener {
  final ListPageCallback callback;

  ListPageRetryClick(ListPageCallback paramListPageCallback) {
    callback = paramListPageCallback;
  }

  @Override
  public final void onClick(View paramView) {
    callback.page.loadPage();
  }
}
