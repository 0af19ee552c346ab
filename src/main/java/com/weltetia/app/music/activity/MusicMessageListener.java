/*
 * Login-result listener for JDMusicActivity. While the activity is not destroyed, it posts the
 * result message to the activity's handler so it is written into versionText. When the login was
 * automatic, it also toasts the same message.
 */
package com.weltetia.app.music.activity;

import com.weltetia.app.music.lib.user.LoginResultCallback;
import com.weltetia.app.music.lib.util.ToastUtil;

final class MusicMessageListener implements LoginResultCallback {
	final JDMusicActivity activity;

	MusicMessageListener(JDMusicActivity jdMusicActivity) {
		this.activity = jdMusicActivity;
	}

	@Override
	public final void onLoginResult(boolean success, boolean auto, String msg) {
		if (!this.activity.destroyed) {
			this.activity.handler.post(new MusicMessageRunnable(this, msg));
			if (auto)
				ToastUtil.showToast(msg);
		}
	}
}
