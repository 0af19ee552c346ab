package com.android.media.musicplayer;

import android.app.Service;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.media.AudioManager;

/**
 * Thin wrappers over the platform calls the service makes; the audio focus listener is passed as
 * Object, as the service holds it.
 */
final class Compat {

	private Compat() {
	}

	static void registerMediaButtonEventReceiver(AudioManager am, ComponentName receiver) {
		am.registerMediaButtonEventReceiver(receiver);
	}

	static void abandonAudioFocus(AudioManager am, Object listener) {
		am.abandonAudioFocus((AudioManager.OnAudioFocusChangeListener) listener);
	}

	static void requestAudioFocus(AudioManager am, Object listener, int streamType, int durationHint) {
		am.requestAudioFocus((AudioManager.OnAudioFocusChangeListener) listener, streamType, durationHint);
	}

	static void stopForeground(Service service, boolean removeNotification) {
		service.stopForeground(removeNotification);
	}

	static void apply(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
