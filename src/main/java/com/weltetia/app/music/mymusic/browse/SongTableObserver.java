/*
 * Reloads a PlaylistDetailPage's songs whenever DataChangeObserver reports a change; the page
 * registers it on the playlists URI.
 */
package com.weltetia.app.music.mymusic.browse;

final class SongTableObserver extends DataChangeObserver {
	final PlaylistDetailPage page;

	SongTableObserver(PlaylistDetailPage paramPlaylistDetailPage) {
		super();
		this.page = paramPlaylistDetailPage;
	}

	@Override
	public final void onDataChanged() {
		this.page.reloadData();
	}
}
