/*
 * Posted by onNewIntent after a dialog login when no otherPage is set; it calls host.forceBack and
 * sets loginCompleted, which the next onPause reads to run pendingTask.
 */
package com.weltetia.app.music.lib.user;

final class CompleteLoginRunnable implements Runnable {
	final LoginRegPage page;

	CompleteLoginRunnable(final LoginRegPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		page.host.forceBack();
		page.loginCompleted = true;
	}
}
