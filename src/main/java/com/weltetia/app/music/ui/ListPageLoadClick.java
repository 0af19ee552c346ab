/*
 * Click listener for the no-network view that retries by calling loadPage on its page.
 */
package com.weltetia.app.music.ui;

import android.view.View;

final class ListPageLoadClick
  implements View.OnClickListener
{
  final ListPage page;

  ListPageLoadClick(ListPage paramListPage)
  {
    page = paramListPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    page.loadPage();
  }
}
