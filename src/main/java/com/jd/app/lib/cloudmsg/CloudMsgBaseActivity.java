/*
 * Base screen for the message list. It supplies the adapter built from all stored messages and two
 * confirmation flows: one deletes a single long-pressed message and the other clears them all.
 * Each flow uses the dialog handler registered through CloudMsgConfig.setHandler when there is
 * one. Otherwise it builds a plain AlertDialog whose OK button carries the matching listener and
 * whose Cancel button just closes the dialog.
 */
package com.jd.app.lib.cloudmsg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jd.app.lib.cloudmsg.adapter.MessageAdapter;
import com.jd.app.lib.cloudmsg.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class CloudMsgBaseActivity extends Activity implements AdapterView.OnItemLongClickListener{
	protected MessageAdapter createAdapter() {
		List<MessageInfo> arg = new ArrayList<MessageInfo>();
		arg.add( new MessageInfo() );
		// The adapter is backed by every stored row, in the order that queryAll returns.
		ArrayList<MessageInfo> messages = CloudMsgStore.getInstance().queryAll();
		MessageAdapter adapter = new MessageAdapter(this,messages);
		return adapter;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // This is the default layout; subclasses may call setContentView again to replace it.
         setContentView(CloudMsgLayouts.LAYOUT_BASE);
         filter.addAction(this.getString(CloudMsgStrings.MSG_ACTION));
    }
    
    IntentFilter filter = new IntentFilter();
	@Override
	public boolean onItemLongClick(AdapterView adapterView, View view, int index, long id) {
		final MessageInfo message = (MessageInfo) adapterView.getItemAtPosition(index);
		final MessageAdapter adapter = (MessageAdapter) adapterView.getAdapter();
		// The adapter's item id for the row is narrowed to int and passed to the delete listener
		// alongside the message.
		int currIndex = (int) adapter.getItemId(index);
		if (CloudMsgConfig.getHandler() != null) {
			CloudMsgConfig.getHandler().showDialog(this, this.getString(CloudMsgStrings.DELETE_CONFIRM), new DeleteMsgCallback(this, message, adapter, currIndex));
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(CloudMsgBaseActivity.this);
			builder.setTitle(CloudMsgStrings.DIALOG_TITLE);
			builder.setMessage(CloudMsgStrings.DELETE_CONFIRM);
			builder.setPositiveButton(CloudMsgStrings.OK, new DeleteMsgClickListener(this, message, adapter, currIndex));
			builder.setNegativeButton(CloudMsgStrings.CANCEL, null);
			builder.create().show();
		}
		
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}

	/**
	 * ClearAllClickListener calls this only when the list's adapter has at least one item.
	 */
	public final void confirmClearAll(final ListView listView) {
		if (CloudMsgConfig.getHandler() != null) {
			CloudMsgConfig.getHandler().showDialog(this, this.getString(CloudMsgStrings.CLEAR_ALL_CONFIRM), new ClearAllCallback(this,listView));
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(CloudMsgBaseActivity.this);
			builder.setTitle(CloudMsgStrings.DIALOG_TITLE);
			builder.setMessage(CloudMsgStrings.CLEAR_ALL_CONFIRM);
			builder.setPositiveButton(CloudMsgStrings.OK, new ClearAllDialogListener(this,listView));
			builder.setNegativeButton(CloudMsgStrings.CANCEL, null);
			builder.create().show();
		}
		
	}
	
}
