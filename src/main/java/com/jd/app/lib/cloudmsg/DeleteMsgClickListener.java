/*
 * Dialog-button form of DeleteMsgCallback: the message is deleted from the store by its time
 * field, then the row at the captured index leaves the adapter. The button pressed is not checked.
 */
package com.jd.app.lib.cloudmsg;

import android.content.DialogInterface;

import com.jd.app.lib.cloudmsg.adapter.MessageAdapter;
import com.jd.app.lib.cloudmsg.model.MessageInfo;

/**
 * Deletes one message when the AlertDialog is confirmed.
 */
final class DeleteMsgClickListener implements DialogInterface.OnClickListener {

	final CloudMsgBaseActivity activity;
	private final MessageInfo message;
	private final MessageAdapter adapter;
	private final int index;

	DeleteMsgClickListener(CloudMsgBaseActivity activity, MessageInfo message, MessageAdapter adapter, int index) {
		this.activity = activity;
		this.message = message;
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Store first, then adapter, so the screen only drops a row the store has been told to
		// delete.
		CloudMsgStore.getInstance().deleteById(message.time);
		adapter.removeItem(index);
	}
}
