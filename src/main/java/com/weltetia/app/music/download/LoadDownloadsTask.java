/*
 * Reloads all download tasks in the background, attaching library tracks and keeping the task
 * objects already in memory, then installs the sorted vector on the page.
 */
package com.weltetia.app.music.download;

import android.text.TextUtils;

import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.mymusic.media.MusicDatabase;

import java.util.Iterator;
import java.util.Vector;

final class LoadDownloadsTask extends BackgroundTask {
	final DownloadPage owner;

	LoadDownloadsTask(DownloadPage DownloadPage) {
		this.owner = DownloadPage;
	}

	@Override
	protected final Object doInBackground(Object... object) {
		Vector entities = DownloadDbManager.getInstance().getAll(owner.context);

		if (entities != null && !entities.isEmpty()) {
			for (Iterator iterator = entities.iterator(); iterator.hasNext();) {
				DownloadEntity de = (DownloadEntity) iterator.next();
				// Only tasks with a media id are looked up; if no track is found, track is left
				// unset.
				if (de != null && !TextUtils.isEmpty(de.mediaId)) {

					MusicTrack track = MusicDatabase.getInstance().getTrackById(owner.context, de.mediaId);
					if (track != null) {
						de.track = track;
					}
				}
			}
		}

		// Each loaded task equal to one the page already holds is swapped for the held instance,
		// so isFree and live progress values stay on the objects the adapter and handleProgress
		// use. indexOf relies on DownloadEntity.equals here.
		if (owner.tasks != null && entities != null) {
			for (Iterator iterator = owner.tasks.iterator(); iterator.hasNext();) {
				DownloadEntity target = (DownloadEntity) iterator.next();

				int index = entities.indexOf(target);
				if (index != -1) {
					entities.set(index, target);

				}
			}
		}

		owner.sortTasks(entities);

		return entities;
	}

	@Override
	protected final void onPostExecute(Object object) {
		Vector entities = (Vector) object;
		// A page that finished while the load ran discards the result.
		if (!this.owner.isFinished) {
			this.owner.tasks = entities;
			this.owner.refreshView();
		}
	}
}
