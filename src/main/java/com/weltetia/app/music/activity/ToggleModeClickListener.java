/*
 * Flips the host settings screen between test and normal mode. The negated flag is saved through
 * ConfigManager first, then the activity's testMode field is flipped to match and the view is
 * refreshed.
 */
package com.weltetia.app.music.activity;

import android.view.View;

import com.weltetia.app.music.config.ConfigManager;

final class ToggleModeClickListener implements View.OnClickListener {

	final JDHostSettingActivity activity;

	ToggleModeClickListener(JDHostSettingActivity jdHostSettingActivity) {
		this.activity = jdHostSettingActivity;
	}

	@Override
	public final void onClick(View arg0) {
		ConfigManager.switchTestMode(!this.activity.testMode);
		this.activity.testMode = (!this.activity.testMode);
		this.activity.refreshView();
	}
}
