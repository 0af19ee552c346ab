/*
 * Login-result listener that HostSettingSaveListener passes to UserHelper.registerCpa. It keeps a
 * back reference to that listener, and its onLoginResult body is empty, so no result is acted on.
 */
package com.weltetia.app.music.activity;

import com.weltetia.app.music.lib.user.LoginResultCallback;

final class HostSettingAccountCallback implements LoginResultCallback {

	final HostSettingSaveListener settingListener;

	HostSettingAccountCallback(HostSettingSaveListener hostSettingSaveListener) {
		settingListener = hostSettingSaveListener;
	}

	@Override
	public final void onLoginResult(boolean success, boolean auto, String msg) {

	}
}
