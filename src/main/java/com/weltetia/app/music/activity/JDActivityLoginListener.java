/*
 * Login-result listener bound to a JDActivity. Its onLoginResult body is empty, so success, auto
 * and msg are all ignored.
 */
package com.weltetia.app.music.activity;

import com.weltetia.app.music.lib.user.LoginResultCallback;

final class JDActivityLoginListener implements LoginResultCallback {
	final JDActivity activity;

	JDActivityLoginListener(JDActivity jdActivity) {
		this.activity = jdActivity;
	}

	@Override
	public final void onLoginResult(boolean success, boolean auto, String msg) {
	}
}
