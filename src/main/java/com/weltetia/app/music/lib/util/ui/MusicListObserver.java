/*
 * Content observer that, on each change notification, logs it and rebuilds MusicListControl's
 * cached downloaded-song list; it does not refresh the adapter. Callbacks run through the handler
 * passed to the constructor.
 */
package com.weltetia.app.music.lib.util.ui;

import android.database.ContentObserver;
import android.os.Handler;

import com.weltetia.app.music.lib.util.Logger;

final class MusicListObserver extends ContentObserver {
	final MusicListControl control;

	MusicListObserver(MusicListControl control, Handler handler) {
		super(handler);
		this.control = control;
	}

	@Override
	public final boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Logger.log("MusicListControl", "下载歌曲数据库发生改变");
		control.loadDownloadedSongs();
	}
}
