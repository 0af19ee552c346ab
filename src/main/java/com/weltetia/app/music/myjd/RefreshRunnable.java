/*
 * Calls refreshUserInfo on the MyJDPage behind a UserInfoCallback; the callback posts it to the
 * activity.
 */
package com.weltetia.app.music.myjd;

final class RefreshRunnable implements Runnable
{
	final UserInfoCallback owner;
	
	RefreshRunnable(UserInfoCallback userInfoCallback)
	{
		owner = userInfoCallback;
	}

	@Override
	public final void run()
	{
		owner.owner.refreshUserInfo();
	}
}
