package com.weltetia.app.music.activity;

import android.view.animation.Animation;

import com.weltetia.app.music.ui.MyPage;

/**
 * Runs the incoming page's show hooks once, after its enter animation ends.
 */
final class IncomingPageAnimationListener implements Animation.AnimationListener {
	final MyFirstPage mOwner;
    private final MyPage mView;
    boolean mEnded;

    IncomingPageAnimationListener(MyFirstPage owner, MyPage page) {
        mOwner = owner;
        mView = page;
        mEnded = false;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // This guard makes the page's show hooks run only once, even if the end is reported more than once.
        if (!mEnded) {
            mEnded = true;
            // The animation is cleared before the page's load, resume and in-animation hooks run.
            mView.getVisibleContentView().clearAnimation();
            mView.onPageLoad();
            mView.onResume();
            mView.onInAnimationCompleted();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
