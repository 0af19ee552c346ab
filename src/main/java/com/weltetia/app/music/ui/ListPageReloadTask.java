/*
 * Runnable given to requireLogin for codes 13 and 403; it reloads the callback's page.
 */
package com.weltetia.app.music.ui;

final class ListPageReloadTask
  implements Runnable
{
  final ListPageCallback callback;

  ListPageReloadTask(ListPageCallback paramListPageCallback)
  {
    callback = paramListPageCallback;
  }

  @Override
  public final void run()
  {
    callback.page.loadPage();
  }
}
