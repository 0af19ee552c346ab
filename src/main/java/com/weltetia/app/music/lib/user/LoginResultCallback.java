/*
 * Callback for a login result: whether it was local, whether it succeeded, and a message for
 * display.
 */
package com.weltetia.app.music.lib.user;

public interface LoginResultCallback {
	void onLoginResult(boolean isLocal, boolean success, String message);
}
