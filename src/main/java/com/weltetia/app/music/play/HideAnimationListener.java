/*
 * Finishes hiding the play list panel: its root view is set to GONE only when the hide animation
 * ends, so the panel stays visible while the animation runs.
 */
package com.weltetia.app.music.play;

import android.view.animation.Animation;

/**
 * 播放列表面板隐藏动画的监听器，动画结束后隐藏面板
 * 
 * 
 */
final class HideAnimationListener implements Animation.AnimationListener {

    final MyPlayPage page;

    HideAnimationListener(MyPlayPage paramMyPlayPage) {
	this.page = paramMyPlayPage;
    }

    public final void onAnimationEnd(Animation paramAnimation) {
	this.page.playListPanel.rootView.setVisibility(8);
    }

    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    public final void onAnimationStart(Animation paramAnimation) {
    }
}
