/*
 * Runs the message list screen. onCreate takes its layout and its back, clear-all and list views
 * from ids saved in the library's settings preferences, and falls back to the built-in ids when a
 * key is absent or holds 0. It then fills the list from the store, registers a receiver for the
 * message action and wires up both buttons. onDestroy unregisters that receiver, which keeps the
 * registration paired with onCreate.
 */
package com.jd.app.lib.cloudmsg;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jd.app.lib.cloudmsg.adapter.MessageAdapter;
import com.jd.app.lib.cloudmsg.receiver.DynamicMsgReceiver;

public class CloudMsgActivity extends CloudMsgBaseActivity {



	@Override
	protected final MessageAdapter createAdapter() {
		return super.createAdapter();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the base layout; the setContentView call below replaces it.
        super.onCreate(savedInstanceState);
        SharedPreferences preferences = this.getSharedPreferences("jd_lib_msg_setting", 0);
		// Key "1" and keys "4", "5" and "3" below are the ones CloudMsgConfig.saveLayoutIds
		// writes.
		int layoutId = preferences.getInt("1",0);
		if (layoutId == 0) {
        	setContentView(CloudMsgLayouts.LAYOUT_MAIN);
		} else {
    		setContentView(layoutId);
		}
		int backButtonId = preferences.getInt("4",0);
		if (backButtonId != 0) {
			backButton = findViewById(backButtonId);
		} else {
			backButton = findViewById(CloudMsgViewIds.back_button);
		}
		int clearAllId = preferences.getInt("5",0);
		if (clearAllId != 0) {
			clearAllButton = findViewById(clearAllId);
		} else {
			clearAllButton = findViewById(CloudMsgViewIds.tv_rm_allmsg);
		}
		int msgListViewId = preferences.getInt("3",0);
		if (msgListViewId != 0) {
			msgListView = (ListView) findViewById(msgListViewId);
		} else {
			msgListView = (ListView) findViewById(CloudMsgViewIds.msg_listview);
		}
		msgListView.clearAnimation();
		// Reading the store throws UnsupportedOperationException unless CloudMsgConfig.init has
		// already run.
		MessageAdapter adapter = super.createAdapter();
		msgListView.setAdapter(adapter);
		// Long presses go to onItemLongClick in the base class, which offers to delete the pressed
		// message.
		msgListView.setOnItemLongClickListener(this);
		IntentFilter filter = new IntentFilter();
		// msgSuffix carries the package prefix only after CloudMsgConfig.init, for example
		// com.example.app.msg.
		filter.addAction(CloudMsgConfig.msgSuffix);
		msgReceiver = new DynamicMsgReceiver(msgListView);
		// RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
		this.registerReceiver(msgReceiver, filter, RECEIVER_NOT_EXPORTED);
    	
    	backButton.setOnClickListener(new BackClickListener(this));
        clearAllButton.setOnClickListener(new ClearAllClickListener(this));
    	
    }
    
    @Override
    protected void onDestroy() {
    	this.unregisterReceiver(msgReceiver);
    	super.onDestroy();
    }

    
    DynamicMsgReceiver msgReceiver;

    ListView msgListView;
    
    View backButton;
    View clearAllButton;
    
}
