/*
 * Opens the login page from the cart, marks it as opened from a dialog and gives it
 * RefreshCartRunnable as its pending task, through which checkout of the selected products is run
 * again.
 */
package com.weltetia.app.music.myjd;

import com.weltetia.app.music.lib.user.LoginRegPage;

final class LoginRunnable implements Runnable
{

	final CartPage page;

	LoginRunnable(CartPage page)
	{
		this.page = page;
	}

	@Override
	public final void run()
	{
		LoginRegPage loginPage = new LoginRegPage(
				page.activity, page.host);
		loginPage.fromDialog = true;
		loginPage.pendingTask = new RefreshCartRunnable(this);
		loginPage.onEnter();
		page.startPage(loginPage);
	}
}
