/*
 * Callback used by ListPage.dispatchScroll, receiving the list, the first visible item and the
 * page's scrollOffset.
 */
package com.weltetia.app.music.ui;

import android.widget.AbsListView;

public interface ScrollListener
{
  public abstract void onScrolled(AbsListView paramAbsListView, int paramInt1, int paramInt2);
}
