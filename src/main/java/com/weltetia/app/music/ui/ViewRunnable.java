package com.weltetia.app.music.ui;

import android.view.View;

/**
 * Runs the add-to-cart animation of a view on the page's root page, on the UI thread.
 */
final class ViewRunnable implements Runnable {
	final MyPage page;
	private final View view;

	ViewRunnable(MyPage mypage, View view) {
		page = mypage;
		this.view = view;
	}

	@Override
	public final void run() {
		if (page.host != null)
			page.host.showAddToCartAnimation(view);
	}
}
