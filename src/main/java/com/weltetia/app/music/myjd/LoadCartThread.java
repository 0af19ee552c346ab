/*
 * Reads all cart products from CartDatabase off the UI thread, stores them in CartPage.items, then
 * posts ShowCartDataRunnable to the activity to show them.
 */
package com.weltetia.app.music.myjd;

import com.weltetia.app.music.data.db.CartDatabase;

final class LoadCartThread extends Thread
{

	final CartPage page;

	LoadCartThread(CartPage page)
	{
		super();
		this.page = page;
	}

	@Override
	public final void run()
	{
		CartDatabase.getInstance();
		page.items = CartDatabase.queryAll(page.context);
		page.activity.post(new ShowCartDataRunnable(this));
	}
}
