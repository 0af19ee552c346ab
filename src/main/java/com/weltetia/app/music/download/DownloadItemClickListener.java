/*
 * Handles taps on download list rows, splitting them at the adapter's first completed row. Rows
 * above that point switch their download between paused and running through DownloadHelper. Rows
 * at or below it either play the saved track or, when no track was loaded, ask the page to offer a
 * new download.
 */
package com.weltetia.app.music.download;

import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.lib.util.Logger;

final class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadPage owner;

	DownloadItemClickListener(DownloadPage listener) {
		this.owner = listener;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		DownloadEntity de = null;
		if (owner.adapter.isBeforeCompletePosition(position)) {
			de = (DownloadEntity) owner.adapter.getItem(position);
			Logger.debug("DownloadPage", "de.downState = " + de.state);
			// States 0 and 1 are paused and states -1, 2 and 3 are resumed; a state 4 row here
			// only logs.
			switch (de.state) {
			case 4:
				Logger.debug("DownloadPage", "STATE_COMPLETED~ should play it~");

				break;

			case 0:
			case 1:
				DownloadHelper.pauseEntity(de);
				break;

			case -1:
			case 2:
			case 3:
				DownloadHelper.resumeEntity(de);
				break;
			default:
				break;
			}
			// The row shows its new state at once, as pauseAllTasks does; a waiting task gets no
			// broadcast from the service.
			owner.adapter.notifyDataSetChanged();

		} else {
			de = (DownloadEntity) owner.adapter.getItem(position);

			// track stays null when MusicDatabase returned no track for the task's media id, so
			// there is nothing to play.
			if (de.track != null) {
				owner.activity.showPlayAnimation(view);
				owner.playSong(de.track);
			} else {
				owner.showRedownloadConfirm(de);
			}
		}
	}
}
