package com.weltetia.app.music.ui;

import android.view.animation.Animation;

/**
 * End of the new page's animation when a page is started: the page is shown for the first time
 * (onInAnimationCompleted) and initialised.
 */
final class AnimationHideListener implements Animation.AnimationListener {
	final MyPage fromPage;
	private final MyPage nextPage;
	boolean finished;

	AnimationHideListener(MyPage frompage, MyPage mypage) {
		fromPage = frompage;
		nextPage = mypage;
		finished = false;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (finished)
			return;
		finished = true;
		nextPage.getVisibleContentView().clearAnimation();
		nextPage.onInAnimationCompleted();
		nextPage.onPageLoad();
		nextPage.animating = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
