/*
 * No-op LoginResultCallback, used where a listener is required but the result is ignored.
 */
package com.weltetia.app.music.lib.user;

/**
 * 空，不作任何具体操作
 */
final class EmptyResultListener implements LoginResultCallback {

	@Override
	public void onLoginResult(boolean loginStatus, boolean finish, String msg) {
		
	}

}
