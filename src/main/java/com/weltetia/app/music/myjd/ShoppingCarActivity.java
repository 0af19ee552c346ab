/*
 * Hosts a single CartPage, which is created when the base activity calls setupPage.
 */
package com.weltetia.app.music.myjd;

import com.weltetia.app.music.activity.MySinglePageActivity;

public class ShoppingCarActivity extends MySinglePageActivity
{

	@Override
	protected final void setupPage()
	{
		mPage = new CartPage(this);
	}

}
