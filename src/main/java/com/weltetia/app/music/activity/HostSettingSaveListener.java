/*
 * Save handler for JDHostSettingActivity. It reads four host fields from the screen, stores them
 * through ConfigManager, starts a saved-credential login and a registerCpa call, then opens
 * JDActivity.
 */
package com.weltetia.app.music.activity;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.lib.user.UserHelper;

final class HostSettingSaveListener implements View.OnClickListener {

	final JDHostSettingActivity activity;

	HostSettingSaveListener(JDHostSettingActivity jdHostSettingActivity) {
		this.activity = jdHostSettingActivity;
	}

	@Override
	public final void onClick(View arg0) {
		// Hosts are stored before the login and registration calls below are issued; the argument
		// order follows hostEdit, lrcHostEdit, ctHostEdit, orderHostEdit.
		ConfigManager.setHosts(this.activity.hostEdit.getText().toString(),
				this.activity.lrcHostEdit.getText().toString(),
				this.activity.ctHostEdit.getText().toString(),
				this.activity.orderHostEdit.getText().toString());
		UserHelper.loginWithSaved(new HostSettingUserCallback(this));
		UserHelper.registerCpa(new HostSettingAccountCallback(this));
		// The settings activity is not finished, so it stays on the back stack beneath JDActivity.
		Intent localIntent = new Intent(this.activity, JDActivity.class);
		this.activity.startActivity(localIntent);
	}
}
