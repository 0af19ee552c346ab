/*
 * Forwards each broadcast it receives to the owning page's onNewIntent, which refreshes user info
 * for the info-update action.
 */
package com.weltetia.app.music.myjd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class InfoUpdateReceiver extends BroadcastReceiver
{
	final MyJDPage owner;
	
	InfoUpdateReceiver(MyJDPage myPage)
	{
		owner = myPage;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		owner.onNewIntent(intent);
	}

}
