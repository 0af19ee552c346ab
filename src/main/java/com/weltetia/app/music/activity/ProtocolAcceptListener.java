/*
 * Accept button handler for JDProtocalActivity. It records acceptance through UserHelper, opens
 * NewFunctionActivity and finishes the protocol screen, so Back does not return to it.
 */
package com.weltetia.app.music.activity;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.music.lib.user.UserHelper;

final class ProtocolAcceptListener implements View.OnClickListener {

	final JDProtocalActivity activity;

	ProtocolAcceptListener(JDProtocalActivity jdProtocalActivity) {
		this.activity = jdProtocalActivity;
	}

	@Override
	public final void onClick(View arg0) {
		UserHelper.setProtocolAccepted();
		Intent localIntent = new Intent(this.activity, NewFunctionActivity.class);
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}
}
