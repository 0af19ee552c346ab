/*
 * Receives the session key outcome, successful or failed, from RsaKeyManager.
 */
package com.weltetia.app.music.lib.http;

import com.weltetia.app.music.data.model.SecureSessionInfo;

public interface KeyReadyListener {

	public abstract void onKeyReady(SecureSessionInfo hk);
}
