/*
 * Gesture listener that turns a qualifying rightward fling into a back action on MyActivity. Every
 * other callback returns false or does nothing, so only flings are consumed.
 */
package com.weltetia.app.music.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ScreenUtil;

final class SwipeGestureListener implements GestureDetector.OnGestureListener {
	final MyActivity activity;

	SwipeGestureListener(MyActivity myActivity) {
		this.activity = myActivity;
	}

	@Override
	public final boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float arg3) {
		Logger.debug("MyActivity", "onFling e1.getX = " + e1.getX());
		Logger.debug("MyActivity", "onFling e2.getX = " + e2.getX());
		Logger.debug("MyActivity", "velocityX =" + velocityX);
		// A fling counts when horizontal travel exceeds one third of the screen width (integer
		// division) or velocityX exceeds 3000, and horizontal travel also exceeds vertical travel.
		// Only then is doFillingBack called, and its result is returned. Example: on a 1080 px
		// screen the threshold is 360, so a 400 px drag right with 50 px down passes, while a 200
		// px drag at velocity 1000 fails.
		return ((e2.getX() - e1.getX() > ScreenUtil.getScreenSize()[0] / 3) || (velocityX > 3000.0F))
				&& (e2.getX() - e1.getX() > e2.getY() - e1.getY())
				&& this.activity.doFillingBack();
	}

	@Override
	public final void onLongPress(MotionEvent arg0) {
	}

	@Override
	public final boolean onScroll(MotionEvent arg0, MotionEvent arg1,
			float arg2, float arg3) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent arg0) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
}
