/*
 * Playback activity on top of BasePlaybackActivity. It resolves the current audio to a MusicTrack
 * and exposes the playlist, position and duration. It can also drop the current track from the
 * playlist when its path is no longer in the media table. On create it turns swing on when the
 * scan settings enable it and caches the AudioManager.
 */
package com.weltetia.app.music.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;

import com.android.media.musicplayer.BasePlaybackActivity;
import com.android.media.musicplayer.MediaAudio;
import com.android.media.musicplayer.MusicUtils;
import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.settings.common.MusicScanConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MyPlayActivity extends BasePlaybackActivity {
	public AudioManager mAudioManager;
	protected Menu mMenu;

	public static void disableSwing() {
		MusicUtils.openSwing(false);
	}

	public static void enableSwing() {
		MusicUtils.openSwing(true);
	}

	public final void removeIfMissing() {
		MusicTrack mi = getCurrentMusicItem();
		// A null track means no current audio, so there is nothing to check.
		if (mi == null)
			return;
		String path = mi.path;
		// A track whose path has no row in the media table is removed from the playlist through a
		// one-element list.
		if (MediaEntityTable.findByPath(this, path) == null) {
			List miList = new ArrayList();
			miList.add(mi);
			deletePlayList(miList);
		}
	}

	public final MusicTrack getCurrentMusicItem() {
		MediaAudio audio = getAudio();
		if (audio == null) {
			return null;
		} else {
			return MusicUtils.getMusicItem(mContext, audio.mediaId);
		}
	}

	@Override
	public void doPauseResume() {
		super.doPauseResume();
	}

	public final Vector getPlayList() {
		return makePlayList();
	}

	public final int getCurrentPosition() {
		return (int) position();
	}

	public final int getDuration() {
		return (int) duration();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MusicScanConfig.isSwingEnabled(MyApplication.getAppContext())){
			enableSwing();
		}
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}
}
