/*
 * Chooses the screen that follows the JDMusicActivity start screen, opens it, then finishes the
 * start screen. Checks run in order: protocol acceptance, then whether the new-function screen has
 * been shown, then the testMode config flag.
 */
package com.weltetia.app.music.activity;

import android.content.Intent;

import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.lib.user.UserHelper;

final class MusicStartRoutingRunnable implements Runnable {
	final JDMusicActivity activity;

	MusicStartRoutingRunnable(JDMusicActivity paramJDMusicActivity) {
		this.activity = paramJDMusicActivity;
	}

	@Override
	public final void run() {
		if (UserHelper.isProtocolAccepted()) {
			if (UserHelper.isNewFunctionShown()) {
				if (ConfigManager.getBoolean("testMode")) {
					// Example: protocol accepted and new function shown, with testMode true, opens
					// JDHostSettingActivity; with testMode false, the else branch opens
					// JDActivity.
					Intent localIntent2 = new Intent(this.activity,
							JDHostSettingActivity.class);
					this.activity.startActivity(localIntent2);
				} else {
					Intent localIntent1 = new Intent(this.activity,
							JDActivity.class);
					this.activity.startActivity(localIntent1);
				}
			} else {
				Intent localIntent = new Intent(this.activity,
						NewFunctionActivity.class);
				this.activity.startActivity(localIntent);
			}
		} else {
			Intent localIntent = new Intent(this.activity,
					JDProtocalActivity.class);
			this.activity.startActivity(localIntent);
		}
		// Finishing after every branch removes the start screen from the back stack, so Back from
		// the next screen does not return to it.
		this.activity.finish();
	}
}
