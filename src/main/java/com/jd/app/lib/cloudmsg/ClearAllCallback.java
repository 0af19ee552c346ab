/*
 * Deletes all stored messages, then empties the list's adapter so the screen shows none.
 */
package com.jd.app.lib.cloudmsg;

import android.widget.ListView;

import com.jd.app.lib.cloudmsg.adapter.MessageAdapter;

/**
 * Clears every stored message after the user confirmed (DialogCallback path).
 */
final class ClearAllCallback implements Runnable {

	final CloudMsgBaseActivity activity;
	private final ListView listView;

	ClearAllCallback(CloudMsgBaseActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public final void run() {
		// The store goes first; the adapter cast needs a MessageAdapter on the list.
		CloudMsgStore.getInstance().deleteAll();
		((MessageAdapter) listView.getAdapter()).clearItems();
	}
}
