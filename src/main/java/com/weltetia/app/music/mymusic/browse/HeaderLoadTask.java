/*
 * Fills the counts of MyMusicPage's fixed rows off the main thread, then appends the playlist
 * rows. doInBackground writes the song count to row 0 and the download row count to row 1.
 * onPostExecute runs on the main thread: it refreshes rows 2 and 3 from the first two playlist
 * query entries, appends the rest and redraws the list.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.download.db.DownloadTable;
import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.mymusic.media.PlaylistQuery;

import java.util.Vector;

final class HeaderLoadTask extends BackgroundTask {

	final MyMusicPage page;

	HeaderLoadTask(MyMusicPage mymusicpage) {
		super();
		page = mymusicpage;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		int i;
		MusicDatabase.getInstance();

		((ContentValues) page.headerItems.get(0)).put("num",
				Integer.valueOf(MusicDatabase.count(page.context, "*",
						"type = 0")));

		DownloadDbManager.getInstance();
		Context context1 = page.context;
		Cursor cursor = context1.getContentResolver().query(
				DownloadTable.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			i = cursor.getCount();
			cursor.close();
		} else {
			i = 0;
		}
		((ContentValues) page.headerItems.get(1)).put("num",
				Integer.valueOf(i));
		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		// Skipped once the page has finished, so a late result does not change a list that is no
		// longer in use.
		if (!page.isFinished) {
			page.headerItems.trimToSize();
			int i = page.headerItems.size();
			// Rows past the first six are playlists from an earlier load. Removing from the end
			// down to index 6 keeps only the fixed rows; for example, size 9 removes indices 8, 7
			// and 6.
			if (i > 6) {
				for (int j = i - 1; j > 5; j--)
					page.headerItems.remove(j);

			}
			PlaylistQuery.getInstance();
			Vector vector = PlaylistQuery.queryPlaylists(page.context);
			// The first two query entries supply the counts for rows 2 and 3, so the vector must
			// hold at least two entries. Whatever remains after the two removals is the list of
			// playlist rows.
			ContentValues contentvalues = (ContentValues) vector.remove(0);
			((ContentValues) page.headerItems.get(2)).put("num",
					contentvalues.getAsInteger("num"));
			ContentValues contentvalues1 = (ContentValues) vector.remove(0);
			((ContentValues) page.headerItems.get(3)).put("num",
					contentvalues1.getAsInteger("num"));
			page.headerItems.addAll(vector);
			page.adapter.notifyDataSetChanged();
		}
	}
}
