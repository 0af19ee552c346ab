/*
 * Posted by onNewIntent when otherPage is set; passes that page to startPageBack.
 */
package com.weltetia.app.music.lib.user;

final class ShowPageRunnable implements Runnable {
	final LoginRegPage page;

	ShowPageRunnable(final LoginRegPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		page.startPageBack(page.otherPage);
	}
}
