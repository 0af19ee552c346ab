/*
 * Deletes a playlist together with the tracks it lists, on its own thread. It queries the songs
 * whose playlist_id equals the values' id and deletes those tracks from MusicDatabase with a
 * single IN selection. It then deletes the playlist row and hides the page's loading indicator.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.mymusic.media.PlaylistEntityTable;
import com.weltetia.app.music.mymusic.media.PlaylistManager;

import java.util.Iterator;
import java.util.Vector;

final class PlaylistSongRemover extends Thread {
	final DeleteConfirmListener helper;
	private final ContentValues values;

	PlaylistSongRemover(DeleteConfirmListener helper, ContentValues values) {
		this.helper = helper;
		this.values = values;
	}

	@Override
	public final void run() {
		PlaylistManager.getInstance();
		Vector songs = PlaylistManager.querySongs(helper.page.activity,
				"playlist_id=" + values.getAsInteger("id"), null);
		// With no songs the track deletion is skipped, but the playlist row is still deleted.
		if (songs != null && !songs.isEmpty()) {
			StringBuilder selection = new StringBuilder();
			selection.append("_id IN (");
			for (Iterator iter = songs.iterator(); iter.hasNext();) {
				MusicTrack track = (MusicTrack) iter.next();
				selection.append("'" + track.id + "',");
			}
			// Removes the trailing comma: ids 4 and 9 give _id IN ('4','9').
			selection.deleteCharAt(selection.length() - 1);
			selection.append(")");
			MusicDatabase.getInstance();
			MusicDatabase.delete(helper.page.context,
					selection.toString(), null, false);
		}
		PlaylistEntityTable.deletePlaylist(helper.page.context, values.getAsInteger("id"));

		helper.page.hideLoading();
	}
}
