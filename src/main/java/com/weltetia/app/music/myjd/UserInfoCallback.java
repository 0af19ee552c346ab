/*
 * Receives the result of the user-info fetch and, whatever the outcome, posts a refresh to the
 * activity and hides the loading indicator.
 */
package com.weltetia.app.music.myjd;

import com.weltetia.app.music.lib.user.LoginResultCallback;

final class UserInfoCallback implements LoginResultCallback
{
	final MyJDPage owner;
	
	UserInfoCallback(MyJDPage myPage)
	{
		owner = myPage;
	}
	
	@Override
	public final void onLoginResult(boolean hide, boolean succeed, String message)
	{
		owner.activity.post(new RefreshRunnable(this));
		owner.hideLoading();
	}
}
