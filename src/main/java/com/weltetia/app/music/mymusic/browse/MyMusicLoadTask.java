/*
 * Loads all tracks off the UI thread for an AddSongView. On completion it hands the returned
 * Vector to that view's adapter and asks the adapter to redraw.
 */
package com.weltetia.app.music.mymusic.browse;

import java.util.Vector;

import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.mymusic.media.MusicDatabase;

public final class MyMusicLoadTask extends BackgroundTask {
	final AddSongView page;

	public MyMusicLoadTask(AddSongView addSongView) {
		this.page = addSongView;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The instance returned here is ignored; the query itself is a static call.
		MusicDatabase.getInstance();
		return MusicDatabase.getAllTracks(this.page.activity);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Vector vector = (Vector) result;
		page.adapter.setItems(vector);
		page.adapter.notifyDataSetChanged();
	}
}
