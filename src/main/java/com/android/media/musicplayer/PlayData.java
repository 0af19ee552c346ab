package com.android.media.musicplayer;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Snapshot of the service's queue and modes, taken before try-listen and restored after it.
 */
class PlayData {
	final MusicPlaybackService service;
	ArrayList mPlayList;
	int mPlaybackMode;
	int mPlayListLen;
	int mPlayPos;
	boolean mIsSupposedToBePlaying;
	int mShuffleMode;
	int mRepeatMode;
	String mPlaylistName;
	final Vector mHistory = new Vector();

	PlayData(MusicPlaybackService service) {
		this.service = service;
	}
}
