/*
 * Receives the outcome of a login started by LoginRegPage.login, keeping the username and password
 * that were submitted.
 */
package com.weltetia.app.music.lib.user;

import com.weltetia.app.music.lib.util.ToastUtil;

final class LoginAttemptCallback implements LoginResultCallback {
	final LoginRegPage page;
	private final String username;
	private final String password;

	LoginAttemptCallback(final LoginRegPage page,
			final String username, final String password) {
		this.page = page;
		this.username = username;
		this.password = password;
	}

	@Override
	public final void onLoginResult(boolean isLocal, boolean success,
			String message) {
		if (success) {
			// Credentials are stored only for local successes; any success also hides the loading
			// view and toasts the returned message.
			if (isLocal) {
				UserHelper.saveCredentials(username, password);
			}
			page.hideLoading();
			ToastUtil.showToast(message);
		} else {
			page.showLoading(message);
		}
	}
}
