/*
 * Calls the activity's createShortcut only while the AppPrefs shortcut flag is unset. It sets the
 * flag right after, so later runs skip creation.
 */
package com.weltetia.app.music.activity;

import com.weltetia.app.music.AppPrefs;

final class MusicStartupRunnable implements Runnable {
	final JDMusicActivity activity;

	MusicStartupRunnable(JDMusicActivity paramJDMusicActivity) {
		this.activity = paramJDMusicActivity;
	}

	@Override
	public final void run() {
		if (!AppPrefs.isShortCatShown()) {
			this.activity.createShortcut();
			AppPrefs.setShortCatShown();
		}
	}
}
