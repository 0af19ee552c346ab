/*
 * Opens ListenCardFragment when the header's recharge button is clicked, starting it from the
 * owning page so it uses that page's activity and host.
 */
package com.weltetia.app.music.myjd;

import android.view.View;

import com.weltetia.app.music.mymusic.browse.ListenCardFragment;

final class OpenListenCardListener implements View.OnClickListener
{
	final UserInfoHeader header;
	
	OpenListenCardListener(UserInfoHeader userInfoHeader)
	{
		header = userInfoHeader;
	}
	
	@Override
	public final void onClick(View view)
	{
		ListenCardFragment targetPage = new ListenCardFragment(header.owner.activity, header.owner.host); 
		header.owner.startPage(targetPage);
	}
}
