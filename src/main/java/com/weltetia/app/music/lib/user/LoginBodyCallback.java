package com.weltetia.app.music.lib.user;

import com.weltetia.app.music.data.model.SecureSessionInfo;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.KeyReadyListener;
import com.weltetia.app.music.lib.util.Logger;

/**
 * Waits for the RSA session key needed to encrypt the login body, then starts the cached login
 * request. If no key could be obtained, it reports a finished failure and clears
 * UserHelper.loggingIn so that a new login can be started.
 */
final class LoginBodyCallback implements KeyReadyListener {
	
	/** 从登陆回调函数处缓存的本次请求请求 */
	private final HttpRequest request;

	LoginBodyCallback(HttpRequest request) {
		this.request = request;
	}

	@Override
	public void onKeyReady(SecureSessionInfo key) {
		Logger.log("UserHelper", "bodyEncodeEntity.."+"==="+key);
		if (key.success) {
			UserHelper.notifyLoginListeners(false, false, "正在登录...");
			// send login request
			request.start();
		} else {
			UserHelper.notifyLoginListeners(false, true, "登录失败");
			UserHelper.loggingIn = false;
		}
	}

}
