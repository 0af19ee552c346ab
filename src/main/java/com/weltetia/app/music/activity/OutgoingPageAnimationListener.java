/*
 * Watches the leaving page's exit animation for its MyFirstPage owner. The owner is marked as
 * animating when the animation starts. On the first end report, a RemoveLeftOutViewRunnable is
 * posted to detach and unload the page and clear that flag.
 */
package com.weltetia.app.music.activity;

import android.os.Handler;
import android.view.animation.Animation;

import com.weltetia.app.music.ui.MyPage;

final class OutgoingPageAnimationListener implements Animation.AnimationListener {
	private final MyPage mView;
	boolean mHandled;
	final MyFirstPage mOwner;

	OutgoingPageAnimationListener(MyFirstPage owner, MyPage page) {
		mOwner = owner;
		mView = page;
		mHandled = false;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (!mHandled) {
			mHandled = true;
			new Handler()
					.postDelayed(new RemoveLeftOutViewRunnable(this, mView), 0L);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		mOwner.animating = true;
	}
}
