/*
 * Pending task given to the login page; when run, it calls checkout again for the selected
 * products on the cart page behind it.
 */
package com.weltetia.app.music.myjd;

final class RefreshCartRunnable implements Runnable
{

	final LoginRunnable loginRunnable;

	RefreshCartRunnable(LoginRunnable loginRunnable)
	{
		super();
		this.loginRunnable = loginRunnable;
	}

	@Override
	public final void run()
	{
		loginRunnable.page.checkoutSelected();
	}
}
