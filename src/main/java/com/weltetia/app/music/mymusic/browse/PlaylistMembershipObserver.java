/*
 * Reloads a PlaylistDetailPage's songs whenever DataChangeObserver reports a change; the page
 * registers it on the media URI.
 */
package com.weltetia.app.music.mymusic.browse;

final class PlaylistMembershipObserver extends DataChangeObserver {
	final PlaylistDetailPage page;

	PlaylistMembershipObserver(PlaylistDetailPage paramPlaylistDetailPage) {
		super();
		this.page = paramPlaylistDetailPage;
	}

	@Override
	public final void onDataChanged() {
		this.page.reloadData();
	}
}
