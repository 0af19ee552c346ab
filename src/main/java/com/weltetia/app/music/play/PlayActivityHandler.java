/*
 * Forwards each message to the play page's lyric message handling, and ignores messages that
 * arrive after the activity is marked destroyed.
 */
package com.weltetia.app.music.play;

import android.os.Handler;
import android.os.Message;

final class PlayActivityHandler extends Handler {

	final PlayActivity activity;

	PlayActivityHandler(PlayActivity paramPlayActivity) {
		this.activity = paramPlayActivity;

	}

	public final void handleMessage(Message msg) {
		if (!this.activity.isDestroy) {
			this.activity.playPage.handleLrcMessage(msg);
			super.handleMessage(msg);
		}
	}
}
