/*
 * Forwards ShareHelper follow and unfollow results to OnlineMusicAdapter.updateAttentionStatus
 * with the comma-separated ids. onNotify passes false, onDismiss passes true, and a null id is
 * ignored.
 */
package com.weltetia.app.music.adapter.online;

import com.weltetia.app.music.lib.http.TextListener;

final class MusicAttentionCallback implements TextListener {
	
	final OnlineMusicAdapter adapter;
	
	MusicAttentionCallback(OnlineMusicAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onNotify(String musicId) {
		if(musicId != null) {
			adapter.updateAttentionStatus(musicId, false);
		}
	}

	@Override
	public final void onDismiss(String musicId) {
		if(musicId != null) {
			adapter.updateAttentionStatus(musicId, true);
		}

	}

}
