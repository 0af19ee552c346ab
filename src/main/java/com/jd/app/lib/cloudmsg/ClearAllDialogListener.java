/*
 * Same steps as ClearAllCallback, run from a dialog button: the store loses every message, then
 * the list's adapter is cleared. The button index is not checked, so any button this is set on
 * clears everything.
 */
package com.jd.app.lib.cloudmsg;

import android.content.DialogInterface;
import android.widget.ListView;

import com.jd.app.lib.cloudmsg.adapter.MessageAdapter;

/**
 * Clears every stored message when the AlertDialog is confirmed.
 */
final class ClearAllDialogListener implements DialogInterface.OnClickListener {

	final CloudMsgBaseActivity activity;
	private final ListView listView;

	ClearAllDialogListener(CloudMsgBaseActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CloudMsgStore.getInstance().deleteAll();
		((MessageAdapter) listView.getAdapter()).clearItems();
	}
}
