/*
 * When run, posts the list view's deferredTask after 100 ms, but only if the inner list has an
 * item long-click listener.
 */
package com.weltetia.app.music.ui;

final class PullDownLongPressCheck implements Runnable {
	private PullDownLongPressCheck(PullDownListView pulllistview) {
		listView = pulllistview;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	PullDownLongPressCheck(PullDownListView pulllistview, byte byte0) {
		this(pulllistview);
	}

	@Override
	public final void run() {
		if (listView.listView.getOnItemLongClickListener() != null) {
			listView.postDelayed(listView.deferredTask, 100L);
		}
	}

	final PullDownListView listView;
}
