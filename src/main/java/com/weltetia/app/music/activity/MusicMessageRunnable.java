/*
 * Runnable that MusicMessageListener posts to the activity handler. It writes the captured message
 * into the activity's versionText view, so the view changes on that handler's thread.
 */
package com.weltetia.app.music.activity;

final class MusicMessageRunnable implements Runnable {

	final MusicMessageListener listener;
	private final String text;

	MusicMessageRunnable(MusicMessageListener musicMessageListener, String str) {
		this.listener = musicMessageListener;
		this.text = str;
	}

	@Override
	public final void run() {
		this.listener.activity.versionText.setText(this.text);
	}
}
