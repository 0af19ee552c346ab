/*
 * Listens to a page's exit animation: on start it sets outer.animating, and on the first end it
 * posts a RemoveViewRunnable, which detaches the view and clears that flag.
 */
package com.weltetia.app.music.activity;

import android.os.Handler;
import android.view.animation.Animation;

import com.weltetia.app.music.ui.MyPage;

/**
 * 动画结束后通过 handler 从容器中删除目标页视图
 */
final class DelayedRemoveAnimationListener implements Animation.AnimationListener {
	final MyFirstPage outer;
	/**
	 * 目标页实例
	 */
	private final MyPage view;
	/**
	 * 判断是否完成动画
	 */
	boolean done;

	DelayedRemoveAnimationListener(MyFirstPage outer, MyPage view) {
		this.outer = outer;
		this.view = view;
		this.done = false;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (!this.done) {
			this.done = true;
			// done stops a repeated end callback from posting a second removal; the zero delay
			// runs the removal after this callback returns, not inside it.
			new Handler().postDelayed(new RemoveViewRunnable(this, this.view), 0);
		}
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		this.outer.animating = true;// 标记动画状态
	}
}
