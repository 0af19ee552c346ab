package com.weltetia.app.music.activity;

import android.view.animation.Animation;

import com.weltetia.app.music.ui.MyPage;

/**
 * 动画结束后清除动画，直接初始化目标视图
 */
final class SingleShotAnimationListener implements Animation.AnimationListener {
    final MyFirstPage outer;
    /**
     * 目标页实例
     */
    private final MyPage view;
    /**
     * 判断是否完成动画
     */
    boolean done;

    SingleShotAnimationListener(MyFirstPage paramMyFirstPage, MyPage paramMyPage) {
        this.outer = paramMyFirstPage;
        this.view = paramMyPage;
        this.done = false;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        // The flag keeps the end work to a single run, even if onAnimationEnd is called again on
        // this listener.
        if (!this.done) {
            this.done = true;
            // 清除目标页视图的动画，然后初始化视图并停止运行
            this.view.getVisibleContentView().clearAnimation();
            // The animation is cleared before onPageLoad, so the views are rebuilt without one
            // attached. The page is then resumed and told that its enter animation completed.
            this.view.onPageLoad();
            this.view.onResume();
            this.view.onInAnimationCompleted();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }
}
