/*
 * Queries all playlists in the background for a PlaylistPage. Back on the UI thread it drops some
 * entries and shows the rest in the page's adapter. If the page has already finished, nothing is
 * shown.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;

import java.util.Iterator;
import java.util.Vector;

import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.mymusic.media.PlaylistQuery;

final class PlaylistLoadTask extends BackgroundTask {
	final PlaylistPage page;

	PlaylistLoadTask(PlaylistPage paramPlaylistPage) {
		this.page = paramPlaylistPage;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		PlaylistQuery.getInstance();
		return PlaylistQuery.queryPlaylists(this.page.activity);
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		Vector items = (Vector) paramObject;
		if (this.page.isFinished) {
			return;
		}
		// The entry at index 1 is removed unconditionally, so the query must return at least two
		// rows or Vector.remove throws.
		items.remove(1);
		// When the page has a current playlist, the first row with the same name is also dropped,
		// so the list excludes that playlist.
		if (this.page.playlist != null) {
			Object item = null;
			for (Iterator iter = items.iterator(); iter.hasNext();) {
				ContentValues va = (ContentValues) iter.next();
				if (va.getAsString("name").equals(
						this.page.playlist.getAsString("name"))) {
					item = va;
					break;
				}
			}
			if (item != null) {
				items.remove(item);
			}
		}
		this.page.adapter.setItems(items);
		this.page.adapter.notifyDataSetChanged();
	}
}
