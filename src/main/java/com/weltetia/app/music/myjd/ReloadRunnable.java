/*
 * Fetches the page's user info again; UserInfoHeader hands it to requireLogin.
 */
package com.weltetia.app.music.myjd;

final class ReloadRunnable implements Runnable
{
	final UserInfoHeader header;
	
	ReloadRunnable(UserInfoHeader header)
	{
		this.header = header;
	}
	
	@Override
	public final void run()
	{
		header.owner.loadUserInfo();
	}
}
