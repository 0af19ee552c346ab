/*
 * Animation listener that RootPage.popWithAnimation attaches to the page coming into view. When
 * the animation ends, it clears the view's animation, schedules a layout, calls onPageLoad and
 * resets the page's animating flag.
 */
package com.weltetia.app.music.ui;

import android.view.animation.Animation;

final class EnterAnimationListener implements Animation.AnimationListener {
	private final MyPage nextPage;
	boolean finished;// 是否完成
	final  RootPage rootPage;

	EnterAnimationListener( RootPage rootPage, MyPage mypage) {
		this.rootPage = rootPage;
		nextPage = mypage;
		finished = false;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The finished flag limits the end steps to one run, even if onAnimationEnd is delivered
		// again.
		if (!finished) {
			finished = true;
			nextPage.getVisibleContentView().clearAnimation();
			nextPage.scheduleLayout();
			nextPage.onPageLoad();
			nextPage.animating = false;
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
