package com.weltetia.app.music.activity;

import com.weltetia.app.music.ui.MyPage;

/**
 * Posted by DelayedRemoveAnimationListener. It detaches the page view and resets outer.animating
 * last, after onPageUnload and onPause.
 */
final class RemoveViewRunnable implements Runnable {
    final DelayedRemoveAnimationListener parent;
    /**
     * 目标页视图
     */
    private final MyPage view;

    RemoveViewRunnable(DelayedRemoveAnimationListener parent, MyPage view) {
        this.parent = parent;
        this.view = view;
    }

    /**
     * 从容器中删除原视图
     */
    @Override
    public final void run() {
        this.view.getVisibleContentView().clearAnimation();
        this.parent.outer.container.removeView(this.view.getVisibleContentView());
        // 加载数据
        this.view.onPageUnload();
        this.view.onPause();// 暂停原界面的动作
        this.parent.outer.animating = false;// 标记动画完成
    }
}
