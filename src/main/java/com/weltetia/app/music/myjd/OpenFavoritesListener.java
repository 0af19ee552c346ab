/*
 * Opens FavoritesListPage when the header's download button is clicked, using the owning page's
 * activity and host.
 */
package com.weltetia.app.music.myjd;

import android.view.View;

final class OpenFavoritesListener implements View.OnClickListener
{
	final UserInfoHeader header;
	
	OpenFavoritesListener(UserInfoHeader userInfoHeader)
	{
		header = userInfoHeader;
	}
	
	@Override
	public final void onClick(View view)
	{
		FavoritesListPage targetPage = new FavoritesListPage(header.owner.activity, header.owner.host); 
		header.owner.startPage(targetPage);
	}
}
