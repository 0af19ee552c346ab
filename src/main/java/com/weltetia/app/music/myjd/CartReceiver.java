/*
 * Forwards each broadcast it receives to CartPage.onNewIntent, where the clear-cart action deletes
 * the selected products.
 */
package com.weltetia.app.music.myjd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CartReceiver extends BroadcastReceiver
{

	final CartPage page;

	CartReceiver(CartPage page)
	{
		super();
		this.page = page;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		page.onNewIntent(intent);
	}
}
