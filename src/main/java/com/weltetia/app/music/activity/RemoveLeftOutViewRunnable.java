/*
 * Completes a page's exit after its animation. It clears the animation, removes the page's view
 * from the owner's container, pauses and unloads the page, and then resets the owner's animating
 * flag.
 */
package com.weltetia.app.music.activity;

import com.weltetia.app.music.ui.MyPage;

final class RemoveLeftOutViewRunnable implements Runnable {
	final OutgoingPageAnimationListener mParent;
    private final MyPage mView;

    RemoveLeftOutViewRunnable(OutgoingPageAnimationListener outgoingListener, MyPage page) {
        mParent = outgoingListener;
        mView = page;
    }

    @Override
    public final void run() {
        mView.getVisibleContentView().clearAnimation();
        mParent.mOwner.container.removeView(mView.getVisibleContentView());
        mView.onPause();
        mView.onPageUnload();
        mParent.mOwner.animating = false;
    }
}
