/*
 * Finishes the activity it was built with whenever the view it is set on is clicked.
 */
package com.jd.app.lib.cloudmsg;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final CloudMsgActivity activity;

	BackClickListener(CloudMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
