/*
 * Reloads the page's tasks from the database whenever the download table's content URI reports a
 * change, delivered on the Handler given at construction.
 */
package com.weltetia.app.music.download;

import android.database.ContentObserver;
import android.os.Handler;

final class DownloadObserver extends ContentObserver {
	final DownloadPage owner;

	DownloadObserver(DownloadPage owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public final void onChange(boolean selfChange) {
		this.owner.reloadTasks();
	}
}
