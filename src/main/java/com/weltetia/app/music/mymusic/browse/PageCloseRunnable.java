/*
 * When run, goes back on the host of the given PlaylistPage; PlaylistPage passes it to
 * DialogFactory.deleteTracks as a callback.
 */
package com.weltetia.app.music.mymusic.browse;

final class PageCloseRunnable implements Runnable {
	final PlaylistPage page;

	PageCloseRunnable(PlaylistPage paramPlaylistPage) {
		this.page = paramPlaylistPage;
	}

	@Override
	public final void run() {
		this.page.host.goBack(false);
	}
}
