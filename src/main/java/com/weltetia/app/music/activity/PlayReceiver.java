/*
 * Broadcast receiver that forwards playback actions to JDActivity. The possible actions are: play
 * a cached list, toggle pause and resume, skip to the next item, or cancel the play notification.
 * The action string selects the branch, and any other action is ignored.
 */
package com.weltetia.app.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.app.music.AppPrefs;
import com.weltetia.app.music.lib.util.Logger;

import java.util.Vector;

final class PlayReceiver extends BroadcastReceiver {
	final JDActivity activity;

	/**
	 * Private; instances are made through the package constructor below, whose byte argument is
	 * ignored.
	 */
	private PlayReceiver(JDActivity jdActivity) {
		this.activity = jdActivity;
	}

	@Override
	public final void onReceive(Context arg0, Intent arg1) {
		String action = arg1.getAction();
		Logger.debug("JDActivity", "PlayReceiver");
		if (action.equals("com.jidong.app.music.ACTION_START_PLAY")) {
			// A start request needs the int extra key to differ from -1 and a non-empty string
			// extra key1. The Vector popped from AppPrefs under key1 is played only when it is
			// non-null and has items.
			int musicId = arg1.getIntExtra("key", -1);
			if (musicId != -1) {
				String key = arg1.getStringExtra("key1");
				if (!TextUtils.isEmpty(key)) {
					Vector cache = (Vector) AppPrefs.popCache(key);
					if ((cache != null) && (!cache.isEmpty()))
						this.activity.play(cache, musicId);
				}
			}
		} else if (action.equals("com.weltetia.app.music.ACTION_PLAY_EVENT_PLAY")) {
			// The toggle runs only when the activity has a current audio with a non-null mediaId.
			if (this.activity.getAudio() != null
					&& (this.activity.getAudio().mediaId != null))
				this.activity.doPauseResume();
		} else if (action.equals("com.weltetia.app.music.ACTION_PLAY_EVENT_NEXT")) {
			this.activity.doNext();
		} else if (action.equals("com.weltetia.app.music.ACTION_CANCEL_PLAY_NOTIFICATION")) {
			this.activity.cancelPlayNotification();
		}
	}

	PlayReceiver(JDActivity jdActivity, byte miscClass2) {
		this(jdActivity);
	}
}
