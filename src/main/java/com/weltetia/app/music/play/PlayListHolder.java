/*
 * Keeps the play screen's queue list in step with the activity's play list. refreshItems shows the
 * empty view when the list is null or empty. Otherwise it creates the adapter on first use, or
 * else just hands it the new items. It then marks the playing track and scrolls to it.
 */
package com.weltetia.app.music.play;

import android.view.View;
import android.widget.ListView;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.mymusic.browse.MusicListAdapter;

import java.util.Vector;

/**
 * The Class PlayListHolder. 播放屏幕上的播放队列面板.
 * 
 * 
 */
final class PlayListHolder {

	final MyPlayPage page;

	/** 该component的容器div. */
	View rootView;

	ListView listView;

	/** 该component的空列表. */
	View emptyView;

	MusicListAdapter adapter;

	/**
	 * 构造函数.
	 */
	PlayListHolder(MyPlayPage paramMyPlayPage) {
		this.page = paramMyPlayPage;
	}

	/**
	 * 标记正在播放的歌曲并滚动到该位置.
	 */
	final void updateSelection() {
		// No adapter exists until refreshItems has seen a non-empty list, so before that this does
		// nothing.
		if (this.adapter == null)
			return;
		this.adapter.setPlayingTrack(this.page.playActivity.getCurrentMusicItem());
		// The scroll target is whatever index the adapter reports after setPlayingTrack has marked
		// the current track.
		this.listView.setSelection(this.adapter.getPlayingIndex());
	}

	final void refreshItems() {
		Vector<MusicTrack> localVector = this.page.playActivity.getPlayList();
		if ((localVector == null) || (localVector.isEmpty())) {
			this.listView.setVisibility(8);
			this.emptyView.setVisibility(View.VISIBLE);
		} else {
			Logger.debug("MyPlayPage", "items != null");
			if (this.adapter == null) {
				this.adapter = new MusicListAdapter(this.page, this.listView);
				this.adapter.setItems(localVector);
				this.listView.setAdapter(this.adapter);
				this.adapter.notifyDataSetChanged();
			} else {
				this.adapter.setItems(localVector);
			}
			updateSelection();
			this.listView.setVisibility(View.VISIBLE);
			this.emptyView.setVisibility(8);
			Logger.debug("MyPlayPage", "mListView.isShow = " + listView.isShown());
		}
	}
}
