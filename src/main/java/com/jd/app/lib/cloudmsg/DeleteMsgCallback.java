/*
 * Deletes one message from the store by its time value, which serves as its id, then removes that
 * row from the adapter.
 */
package com.jd.app.lib.cloudmsg;

import com.jd.app.lib.cloudmsg.adapter.MessageAdapter;
import com.jd.app.lib.cloudmsg.model.MessageInfo;

/**
 * Deletes one message after the user confirmed (DialogCallback path).
 */
final class DeleteMsgCallback implements Runnable {

	final CloudMsgBaseActivity activity;
	private final MessageInfo message;
	private final MessageAdapter adapter;
	private final int index;

	DeleteMsgCallback(CloudMsgBaseActivity activity, MessageInfo message, MessageAdapter adapter, int index) {
		this.activity = activity;
		this.message = message;
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public final void run() {
		CloudMsgStore.getInstance().deleteById(message.time);
		// index is the row captured when this was built and is not looked up again, so the list
		// must not shift before it runs.
		adapter.removeItem(index);
	}
}
