/*
 * Lists playlists with their track counts for display, replacing the first row's count with the
 * number of bookmarked media rows.
 */
package com.weltetia.app.music.mymusic.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Vector;

public final class PlaylistQuery {
	private static PlaylistQuery instance;
	
	public static synchronized PlaylistQuery getInstance() {
		if (instance == null)
			instance = new PlaylistQuery();
		return instance;
	}

	/**
	 * The playlist query must return at least one row, since the first row is read without a
	 * check.
	 */
	public static Vector queryPlaylists(Context context) {
		Vector data = PlaylistEntityTable.queryPlaylistRows(context, PlaylistEntityTable.playlistMapUri, new String[] {
				"playlistTable._id as list_id", "name", "count(playlist_id) as num"
			}, null, null, "date_added  COLLATE LOCALIZED asc");
		Cursor c = MediaEntityTable.query(context, MediaEntityTable.mediaUri, null, "play_time>=5", null, "play_time desc limit 0,100");
		ContentValues values = (ContentValues) data.get(0);
		// Counts rows with bookmark = 1, which toContentValues writes for tracks whose favorite is
		// true.
		int count = MusicDatabase.getInstance().count(context, "*", "bookmark = 1");
		values.put("num", Integer.valueOf(count));
		if (c != null)
			c.close();
		return data;
	}

}
