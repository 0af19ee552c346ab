package com.weltetia.app.music.lib.user;

/**
 * Progress calls carry finish=false. Each flow ends with one call where finish=true.
 */
public interface LoginResultCallback {

	/**
	 * @param loginStatus 是否成功
	 * @param finish 是否已结束
	 * @param msg 提示信息
	 */
	public abstract void onLoginResult(boolean loginStatus, boolean finish, String msg);

}
