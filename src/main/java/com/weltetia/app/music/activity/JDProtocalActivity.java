/*
 * Shows the protocol screen and hands its accept and close buttons to ProtocolAcceptListener and
 * ProtocolCloseListener; the activity adds no other logic.
 */
package com.weltetia.app.music.activity;

import android.os.Bundle;
import android.widget.Button;

import com.weltetia.app.music.R;

public class JDProtocalActivity extends MyActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_protocol);
		Button acceptButton = (Button) findViewById(R.id.button_net_error_reset);
		acceptButton.setOnClickListener(new ProtocolAcceptListener(this));
	
		Button closeButton = (Button) findViewById(R.id.play_pause);
		closeButton.setOnClickListener(new ProtocolCloseListener(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
