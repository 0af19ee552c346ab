/*
 * Loads the album list for MusicListFragment in the background. doInBackground queries
 * MediaEntityTable for album rows, and onPostExecute shows either the list or the empty-state view
 * and pushes the result into the fragment's album adapter. Results are dropped once the fragment
 * has finished.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;

import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.ui.MissionState;

import java.util.Vector;

final class AlbumLoadTask extends BackgroundTask {
	final MusicListFragment owner;

	AlbumLoadTask(MusicListFragment musicListFragement) {
		this.owner = musicListFragement;
	}

	@Override
	protected final Object doInBackground(Object... paramArrayOfObject) {
		// The first projected column formats date_added, read as unix seconds, into a six-digit
		// year-month string in local time; rows come back newest first.
		MusicDatabase.getInstance();
		// The selection closes the WHERE clause early so rows are grouped by album
		return MediaEntityTable
				.queryAlbums(
						this.owner.activity,
						new String[] {
								"strftime('%Y%m', date_added, 'unixepoch', 'localtime')",
								"album", "artist", "title" },
						"type = 0" + ") group by ( album",
						"date_added desc");
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		Vector<?> vector = (Vector<?>) paramObject;
		if (!this.owner.isFinished) {
			try {
				// Only a null result counts as no data: it hides the list and offers the guide
				// screen through AlbumGuideClickListener, while an empty but non-null vector still
				// shows the list.
				if (vector == null) {
					this.owner.listView.setVisibility(View.GONE);
					this.owner.showErrorRetry(MissionState.NO_DATA,
							new AlbumGuideClickListener(this));
				} else {
					this.owner.hideErrorView();
					this.owner.listView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// setItems runs even for null and even after a view change threw, so while the
			// fragment is unfinished the adapter reflects the latest query.
			this.owner.albumAdapter.setItems(vector);
			this.owner.albumAdapter.notifyDataSetChanged();
		}
	}

}
