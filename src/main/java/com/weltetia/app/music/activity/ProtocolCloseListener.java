/*
 * Close button handler for JDProtocalActivity that only finishes the screen and records nothing
 * about acceptance.
 */
package com.weltetia.app.music.activity;

import android.view.View;

final class ProtocolCloseListener implements View.OnClickListener {

	final JDProtocalActivity activity;

	ProtocolCloseListener(JDProtocalActivity jdProtocalActivity) {
		this.activity = jdProtocalActivity;
	}

	@Override
	public final void onClick(View arg0) {
		this.activity.finish();
	}
}
