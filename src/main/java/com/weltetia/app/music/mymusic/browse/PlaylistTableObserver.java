/*
 * Reloads a PlaylistPage's list whenever DataChangeObserver reports a change; the page registers
 * it on the playlists URI.
 */
package com.weltetia.app.music.mymusic.browse;

final class PlaylistTableObserver extends DataChangeObserver {
	final PlaylistPage page;

	PlaylistTableObserver(PlaylistPage paramPlaylistPage) {
		super();
		this.page = paramPlaylistPage;
	}

	@Override
	public final void onDataChanged() {
		this.page.reloadData();
	}
}
