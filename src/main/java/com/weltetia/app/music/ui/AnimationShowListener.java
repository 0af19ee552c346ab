package com.weltetia.app.music.ui;

import android.view.animation.Animation;

/**
 * End of the root frame's animation when a page is started: the new page goes on the stack. When
 * it replaces the current page (isBack), the current page is taken off and released first;
 * otherwise the covered page is unloaded. Ends the transition (isPageStart).
 */
final class AnimationShowListener implements Animation.AnimationListener {
	final MyPage fromPage;
	private final boolean isBack;
	private final MyPage nextPage;
	boolean finished;

	AnimationShowListener(MyPage frompage, boolean isBack, MyPage mypage) {
		fromPage = frompage;
		this.isBack = isBack;
		nextPage = mypage;
		finished = false;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (finished)
			return;
		finished = true;
		RootPage root = nextPage.host;
		root.getContentView().clearAnimation();
		if (isBack && root.getTopPage() == fromPage) {
			root.popPage();
			fromPage.removeContentView();
			fromPage.onPageUnload();
			fromPage.recycle();
		} else {
			fromPage.onPageUnload();
		}
		root.pushPage(nextPage);
		root.animating = false;
		MyPage.isPageStart = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
