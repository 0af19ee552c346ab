/*
 * Relay activity: it repackages its launch intent's parameters into a fixed broadcast action,
 * sends the broadcast, and finishes at once without setting a layout.
 */
package com.weltetia.app.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weltetia.app.music.broadcastReceiver.BroadcastParams;

public class OpenActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BroadcastParams params = BroadcastParams.from(getIntent());
		Intent intent = new Intent("com.jdmusic.interfaceBroadcastReceiver");
		intent.putExtras(params.copyBundle());
		sendBroadcast(intent);
		this.finish();
	}
}
