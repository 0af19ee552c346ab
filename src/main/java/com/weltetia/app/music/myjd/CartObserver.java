/*
 * Reloads the cart each time the observed content changes, by calling CartPage.loadCartData
 * through the handler it was built with.
 */
package com.weltetia.app.music.myjd;

import android.database.ContentObserver;
import android.os.Handler;

final class CartObserver extends ContentObserver
{

	final CartPage page;

	CartObserver(CartPage page, Handler handler)
	{
		super(handler);
		this.page = page;
	}

	@Override
	public final void onChange(boolean selfChange)
	{
		page.loadCartData();
	}
}
