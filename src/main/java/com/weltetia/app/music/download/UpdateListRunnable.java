/*
 * Posted by handleProgress after a resort so that refreshView redraws the whole list.
 */
package com.weltetia.app.music.download;

final class UpdateListRunnable implements Runnable {
	final DownloadPage owner;

	UpdateListRunnable(DownloadPage myDownloadPage) {
		this.owner = myDownloadPage;
	}

	@Override
	public final void run() {
		this.owner.refreshView();
	}
}
