/*
 * Shows or hides HelpActivity's progress dialog by message: what 1 (SHOW_PROGRESS) shows it, 0
 * (HIDE_PROGRESS) hides it, and other values are ignored. Nothing happens once isDestroy is set.
 */
package com.weltetia.app.music.lib.user;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final HelpActivity activity;

	ProgressHandler(final HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.isDestroy) {
			return;
		}
		switch (msg.what) {
		case 0:
			activity.progressDialog.hide();
			break;
		case 1:
			activity.progressDialog.show();
			break;
		}
	}
}
