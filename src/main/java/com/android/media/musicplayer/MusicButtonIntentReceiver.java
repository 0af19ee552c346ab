/*
 * Maps a media-button key press to one of the playback service's command names and starts the
 * service with an intent carrying that name in its "command" extra. Only the first down event of a
 * press is acted on; other broadcast actions, key releases, repeats and unlisted keys return
 * without starting anything.
 */
package com.android.media.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Receives headset and media buttons (android.intent.action.MEDIA_BUTTON) and hands them to the
 * playback service as its "command" extra.
 */
public class MusicButtonIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			return;
		}
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// Only the first ACTION_DOWN counts: the release and the repeats sent while a key is held
		// would each send the command again, so one press of play/pause would toggle twice.
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN
				|| event.getRepeatCount() > 0) {
			return;
		}
		String command = null;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MEDIA_STOP:
			command = MusicPlaybackService.CMDSTOP;
			break;
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			command = MusicPlaybackService.CMDTOGGLEPAUSE;
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			command = MusicPlaybackService.CMDNEXT;
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			command = MusicPlaybackService.CMDPREVIOUS;
			break;
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			command = MusicPlaybackService.CMDPAUSE;
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY:
			command = MusicPlaybackService.CMDPLAY;
			break;
		// Unlisted keys return before the service is started and before any abort, so the
		// broadcast goes on to other receivers.
		default:
			return;
		}
		Intent i = new Intent(context, MusicPlaybackService.class);
		i.setAction(MusicPlaybackService.SERVICECMD);
		i.putExtra(MusicPlaybackService.CMDNAME, command);
		context.startService(i);
		// Only an ordered broadcast can be aborted; doing so keeps receivers of lower priority
		// from handling the same press.
		if (isOrderedBroadcast()) {
			abortBroadcast();
		}
	}
}
