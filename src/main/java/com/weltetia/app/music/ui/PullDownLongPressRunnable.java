/*
 * Ends a pending press on the pull-down list: it sets skipRelease, then sends a synthetic event
 * built from the stored down event through superDispatchTouchEvent.
 */
package com.weltetia.app.music.ui;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class PullDownLongPressRunnable implements Runnable {
	private PullDownLongPressRunnable(PullDownListView pulllistview) {
		listView = pulllistview;
	}

	PullDownLongPressRunnable(PullDownListView pulllistview, byte byte0) {
		this(pulllistview);
	}

	@Override
	public final void run() {
		listView.skipRelease = true;
		MotionEvent motionEvent = listView.downEvent;
		// 以取消事件结束长按
		MotionEvent motionEvent1 = MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime()
				+ ViewConfiguration.getLongPressTimeout(), 3, motionEvent.getX(), motionEvent.getY(), motionEvent
				.getMetaState());
		listView.superDispatchTouchEvent(motionEvent1);
	}
	final PullDownListView listView;
}
