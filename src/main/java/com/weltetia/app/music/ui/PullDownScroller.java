/*
 * Drives the pull-down header by a given distance over 300 ms. Each animation frame passes the
 * change since the previous frame to scrollHeader, and the header state is reset when the scroll
 * ends.
 */
package com.weltetia.app.music.ui;

import android.widget.Scroller;

final class PullDownScroller implements Runnable {
	public PullDownScroller(PullDownListView pulllistview) {
		listView = pulllistview;
		scroller = new Scroller(listView.getContext());
	}

	public final void startScrollBy(int scrollbyvalue) {
		// A zero distance is turned into -1.
		if (scrollbyvalue == 0)
			scrollbyvalue--;
		// Dropping pending callbacks stops an earlier scroll from running alongside this one.
		// lastOffset restarts at 0 because the new scroll starts at y 0.
		listView.removeCallbacks(this);
		lastOffset = 0;
		scroller.startScroll(0, 0, 0, scrollbyvalue, 300);
		// One step per frame.
		listView.postOnAnimation(this);
	}

	@Override
	public final void run() {
		boolean flag = scroller.computeScrollOffset();
		int i = scroller.getCurrY();
		// Only the change since the last frame is passed on. Example: getCurrY of 40 after a
		// previous 25 scrolls the header by 15.
		int j = i - lastOffset;
		if (flag) {
			listView.scrollHeader(j, true);
			lastOffset = i;
			listView.postOnAnimation(this);
			return;
		}
		listView.removeCallbacks(this);
		// The collapse has ended: the header is idle again.
		if (listView.state == 2)
			listView.state = 0;
	}

	private int lastOffset;
	final PullDownListView listView;
	private Scroller scroller;
}
