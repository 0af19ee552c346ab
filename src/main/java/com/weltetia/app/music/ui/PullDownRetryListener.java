/*
 * Click listener that starts a refresh on the owning PullDownListView each time its view is
 * clicked.
 */
package com.weltetia.app.music.ui;

import android.view.View;

/**
 * 重试监听
 */
final class PullDownRetryListener implements android.view.View.OnClickListener {
	final PullDownListView listView;

	PullDownRetryListener(PullDownListView pulllistview) {
		listView = pulllistview;
	}

	@Override
	public final void onClick(View view) {
		listView.startRefresh();
	}


}
