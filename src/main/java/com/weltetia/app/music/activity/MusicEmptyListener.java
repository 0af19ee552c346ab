/*
 * Login-result listener bound to a JDMusicActivity. Its onLoginResult body is empty, so the
 * outcome of the attached login is ignored.
 */
package com.weltetia.app.music.activity;

import com.weltetia.app.music.lib.user.LoginResultCallback;

final class MusicEmptyListener implements LoginResultCallback {
	final JDMusicActivity activity;

	MusicEmptyListener(JDMusicActivity jdMusicActivity) {
		this.activity = jdMusicActivity;
	}

	@Override
	public final void onLoginResult(boolean success, boolean auto, String msg) {
	}
}
