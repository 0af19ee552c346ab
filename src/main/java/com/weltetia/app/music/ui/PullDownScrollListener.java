/*
 * Enables load-on-end once the list reaches its last rows, and starts a refresh when scrolling
 * stops there with the footer added.
 */
package com.weltetia.app.music.ui;

import android.widget.AbsListView;

/**
 * 滚动事件监听
 */
final class PullDownScrollListener implements android.widget.AbsListView.OnScrollListener {
	final PullDownListView listView;

	PullDownScrollListener(PullDownListView pulllistview) {
		listView = pulllistview;
	}

	@Override
	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
		// Example: with first visible 5, 10 visible and 16 total, 15 >= 15 enables the pull; with
		// 20 total, it is disabled.
		if (i + j >= k - 1)
			listView.pullEnabled = true;
		else
			listView.pullEnabled = false;
	}

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int i) {
		// State 0 is SCROLL_STATE_IDLE, so the refresh starts only once the list has stopped.
		if (listView.pullEnabled && i == 0 && listView.footerAdded)
			listView.startRefresh();
	}

}
