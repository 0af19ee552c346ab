/*
 * Fetches user info again when clicked; UserInfoHeader passes it to showNoNetwork.
 */
package com.weltetia.app.music.myjd;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final UserInfoHeader header;

	ReloadClickListener(UserInfoHeader input) {
		header = input;
	}

	@Override
	public final void onClick(View v) {
		header.owner.loadUserInfo();
	}
}
