/*
 * Shows the cloud message list with a placeholder for the empty state, and keeps the list in step
 * with incoming broadcasts. onCreate binds the views, gives the list the adapter from the base
 * class, and registers a DynamicMsgReceiver built around the list for the CloudMsgConfig.msgSuffix
 * action. onDestroy unregisters that same receiver, so the two calls must stay paired.
 */
package com.weltetia.app.music.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jd.app.lib.cloudmsg.CloudMsgBaseActivity;
import com.jd.app.lib.cloudmsg.CloudMsgConfig;
import com.jd.app.lib.cloudmsg.adapter.MessageAdapter;
import com.jd.app.lib.cloudmsg.receiver.DynamicMsgReceiver;
import com.weltetia.app.music.R;

public class CloudMessageActivity extends CloudMsgBaseActivity
{
	View clearButton;
	View editButton;
	DynamicMsgReceiver msgReceiver;
	ListView messageList;

	@Override
	protected final MessageAdapter createAdapter()
	{
		return super.createAdapter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_msg);
		this.clearButton = findViewById(R.id.back);
		this.editButton = findViewById(R.id.btn_1);
		this.messageList = ((ListView)findViewById(R.id.listView_1));
		// The layout is inflated with no parent, so it needs explicit full-size layout params and
		// starts hidden. It is added to the list's parent because the list can only show an empty
		// view that is already in the hierarchy.
		LinearLayout emptyLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_nodata_prompt, null);
		emptyLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		emptyLayout.setVisibility(8);
		((ViewGroup)this.messageList.getParent()).addView(emptyLayout);
		this.messageList.setEmptyView(emptyLayout);
		this.messageList.clearAnimation();
		this.messageList.setAdapter(super.createAdapter());
		this.messageList.setOnItemLongClickListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(CloudMsgConfig.msgSuffix);
		this.msgReceiver = new DynamicMsgReceiver(this.messageList);
		registerReceiver(this.msgReceiver, filter, RECEIVER_NOT_EXPORTED);
		this.clearButton.setOnClickListener(new FinishOnClickListener(this));
		this.editButton.setOnClickListener(new CloudMessageClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(this.msgReceiver);
		super.onDestroy();
	}
}
