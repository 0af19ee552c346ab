/*
 * Teardown for a page whose exit animation has ended: clears its animation, detaches its content
 * view, unloads and recycles it, clears animating, then calls onPause.
 */
package com.weltetia.app.music.ui;

final class ExitFinishRunnable implements Runnable {
	private final MyPage page;
	final ExitAnimationListener parentListener;

	ExitFinishRunnable(ExitAnimationListener exitlistener, MyPage mypage) {
		parentListener = exitlistener;
		page = mypage;
	}

	@Override
	public final void run() {
		page.getVisibleContentView().clearAnimation();
		page.removeContentView();
		page.onPageUnload();
		page.recycle();
		page.animating = false;
		page.onPause();

	}
}
