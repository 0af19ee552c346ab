/*
 * Posted by LoadCartThread to the activity, so CartPage.showData runs there once the database read
 * has finished.
 */
package com.weltetia.app.music.myjd;

final class ShowCartDataRunnable implements Runnable
{

	final LoadCartThread thread;

	ShowCartDataRunnable(LoadCartThread thread)
	{
		super();
		this.thread = thread;
	}

	@Override
	public final void run()
	{
		CartPage.showData(thread.page);
	}
}
