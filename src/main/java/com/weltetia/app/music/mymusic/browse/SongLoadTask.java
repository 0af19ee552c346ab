/*
 * Loads the tracks for PlaylistDetailPage according to its sourceType: 0 reads a playlist or
 * folder described by page.playlist, 1 an album by MusicKey title, and any other value an artist
 * by NameEntry title. onPostExecute then either fills the page adapter and shows the header, or
 * hides the header and shows the empty state or the cover.
 */
package com.weltetia.app.music.mymusic.browse;

import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.mymusic.media.PlaylistManager;
import com.weltetia.app.music.mymusic.bean.MusicKey;
import com.weltetia.app.music.mymusic.bean.NameEntry;
import com.weltetia.app.music.ui.MissionState;

import java.util.Vector;

final class SongLoadTask extends BackgroundTask {
	final PlaylistDetailPage page;

	SongLoadTask(PlaylistDetailPage paramPlaylistDetailPage) {
		this.page = paramPlaylistDetailPage;
	}

	@Override
	protected final Object doInBackground(Object... paramArrayOfObject) {
		Vector<?> localObject;
		if (page.sourceType == 0) {
			String sortBy = "title_key " + " COLLATE LOCALIZED asc";
			// Playlist ids: 1 reads bookmarked rows from the media table, 2 is sorted by
			// play_order descending, and other positive ids read that playlist's songs; zero or
			// negative ids mean a folder, matched by the playlist's path.
			int _id = page.playlist.getAsInteger("id").intValue();
			if (_id > 0) {
				if (_id == 2)
					sortBy = "play_order desc";
				if (_id == 1)
					localObject = MediaEntityTable.queryItems(page.context,
							null, null, "bookmark=1", null, sortBy);
				else
					localObject = PlaylistManager.getInstance()
							.querySongs(page.activity,
									"playlist_id=" + _id, sortBy);
			} else {
				// The folder path is bound as a selection argument rather than concatenated into
				// the SQL.
				localObject = MediaEntityTable
						.queryMediaItems(page.context, "_folder = ? ",
								new String[] { page.playlist.getAsString("path") },
								"title_key " + " COLLATE LOCALIZED asc");
			}
		} else {
			// Any sourceType other than 0 and 1 is treated as an artist, so source must then be a
			// NameEntry or the cast throws.
			if (page.sourceType == 1)
				localObject = MusicDatabase.getInstance().getTracksByAlbum(
						page.activity, ((MusicKey) page.source).title);
			else
				localObject = MusicDatabase.getInstance().getTracksByArtist(
						page.activity, ((NameEntry) page.source).title);
			// Only album and artist results get the playing track marked. Playlist and folder results
			// reach the list only through onPostExecute.
			page.markCurrentSong(localObject);
		}
		return localObject;
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		Vector<?> vector = (Vector<?>) paramObject;
		if (!page.isFinished)
			if ((vector == null) || (vector.isEmpty())) {
				page.headerView.setVisibility(8);
				if (page.sourceType == 0)
					if (page.playlist.getAsInteger("id").intValue() == 2) {
						page.coverView.setVisibility(8);
						page.showErrorWithListener(MissionState.NO_DATA, null);
					} else {
						page.coverView.setVisibility(0);
					}
				else {
					page.coverView.setVisibility(8);
					page.showErrorWithListener(MissionState.NO_DATA, null);
				}
			} else {
				// A non-empty result replaces the adapter items, shows the header and hides both
				// the cover and the error view.
				page.headerView.setVisibility(0);
				page.coverView.setVisibility(8);
				page.hideErrorView();
				page.adapter.setItems(vector);
				page.adapter.notifyDataSetChanged();
			}
	}

}
