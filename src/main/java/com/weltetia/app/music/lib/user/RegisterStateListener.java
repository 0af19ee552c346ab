/*
 * Holds the registration request until RsaKeyManager reports a session key. On success it updates
 * the loading text and starts the request; on failure it only hides loading, and the request is
 * never started.
 */
package com.weltetia.app.music.lib.user;

import com.weltetia.app.music.data.model.SecureSessionInfo;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.KeyReadyListener;

final class RegisterStateListener implements KeyReadyListener {
	private final HttpRequest request;
	final LoginRegPage page;
	
	RegisterStateListener(final LoginRegPage page, final HttpRequest request){
		this.page = page;
		this.request = request;
	}

	@Override
	public final void onKeyReady(final SecureSessionInfo sessionInfo) {
		if (sessionInfo.success) {
    		page.showLoading("正在进行注册...");
    		request.startUnlessCancelled();
    	} else {
    		page.hideLoading();
    	}
	}
}
