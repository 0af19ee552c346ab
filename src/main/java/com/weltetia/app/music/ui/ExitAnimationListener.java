/*
 * Listener for the leaving page's animation in popWithAnimation; when the animation ends, it posts
 * an ExitFinishRunnable that tears the page down.
 */
package com.weltetia.app.music.ui;

import android.os.Handler;
import android.view.animation.Animation;

final class ExitAnimationListener implements Animation.AnimationListener {

	private final MyPage page;
	boolean finished;
	final  RootPage rootPage;

	ExitAnimationListener(RootPage rootPage, MyPage mypage) {
		this.rootPage = rootPage;
		page = mypage;
		finished = false;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The finished flag makes sure at most one teardown is posted for each listener.
		if (!finished) {
			finished = true;
			(new Handler()).postDelayed(new ExitFinishRunnable(this, page), 0L);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
