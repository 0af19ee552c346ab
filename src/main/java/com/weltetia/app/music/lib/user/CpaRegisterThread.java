/*
 * Moves CPA registration off the caller's thread: run wraps the UI callback in a
 * CpaRegisterCallback and hands it to MusicRequests.requestCpaPush.
 */
package com.weltetia.app.music.lib.user;

import com.weltetia.app.music.lib.http.MusicRequests;

/**
 * Cpa注册异步线程
 *
 */
final class CpaRegisterThread extends Thread{
	/**
	 * 回调接口
	 */
	private final LoginResultCallback callback;
	
	CpaRegisterThread(LoginResultCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void run() {
		CpaRegisterCallback crc = new CpaRegisterCallback(this, callback);
		MusicRequests.requestCpaPush(crc);
	}

}
