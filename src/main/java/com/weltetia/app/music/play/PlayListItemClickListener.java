/*
 * Opens the track options dialog for a tapped queue row. It passes the play activity, the
 * adapter's full item list, the tapped index, the row view and the page.
 */
package com.weltetia.app.music.play;

import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.dialogs.DialogFactory;

/**
 * 播放列表中歌曲的点击监听器，点击后弹出歌曲选项对话框。
 * 
 * 
 */
final class PlayListItemClickListener implements AdapterView.OnItemClickListener {

    final MyPlayPage page;

    PlayListItemClickListener(MyPlayPage paramMyPlayPage) {
	this.page = paramMyPlayPage;
    }

    public final void onItemClick(AdapterView<?> adv, View v, int index, long time){
	PlayListHolder mPlayListHolder = page.playListPanel;
	 DialogFactory.playTrack(mPlayListHolder.page.playActivity, mPlayListHolder.adapter.getItems(), index, v, mPlayListHolder.page, false);
    }
}
