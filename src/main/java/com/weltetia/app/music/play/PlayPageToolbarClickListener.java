/*
 * Handles the play page toolbar for the current song: img_1 toggles its bookmark, img_2 acts on
 * the song, img_3 opens the rename dialog, and img_4 opens a playlist page holding just that song.
 * While no song is current, only img_3 does anything.
 */
package com.weltetia.app.music.play;

import android.content.Context;
import android.content.ContentValues;
import android.view.View;

import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.mymusic.browse.PlaylistPage;
import com.weltetia.app.music.mymusic.media.PlaylistManager;

import java.util.Vector;

/**
 * 播放屏幕，工具条按钮监听器
 * 
 * 
 */
final class PlayPageToolbarClickListener implements View.OnClickListener {

    final MyPlayPage page;

    PlayPageToolbarClickListener(MyPlayPage paramMyPlayPage) {
        this.page = paramMyPlayPage;
    }

    public final void onClick(View v) {
	int i = v.getId();
	switch(i) {
	    case R.id.img_1 :
		if(this.page.currentSong != null) {
		    PlaylistManager localPlaylistManager = PlaylistManager.getInstance();
		    Context localContentResolver1 = this.page.context;
		    String localLong1 = this.page.currentSong.id;
		    // The bookmark state is read fresh on each click and flipped. The first menu button's
		    // icon and a toast then show the new state.
		    if(localPlaylistManager.isBookmarked(localContentResolver1, localLong1)) {
			PlaylistManager.setBookmarked(this.page.context, false, new MusicTrack[]{this.page.currentSong});
			ToastUtil.showToast("取消收藏成功");
			this.page.fullMenu.buttons[0].setImageResource(R.drawable.menu_local_sc);
		    }else {
			PlaylistManager.setBookmarked(this.page.context, true, new MusicTrack[]{this.page.currentSong});
			this.page.fullMenu.buttons[0].setImageResource(R.drawable.menu_local_sc_1);
			ToastUtil.showToast("收藏到我的最爱");
		    }
		}
		break;
	    case R.id.img_2 :
		if(this.page.currentSong != null) {
		    // Tracks with trackType 0 only get the toast. Every other track goes to
		    // handleSongAction.
		    if(this.page.currentSong.trackType == 0) {
			ToastUtil.showToast("该歌曲已存在本地");
		    }else {
			this.page.handleSongAction(this.page.currentSong);
		    }
		}
		break;
	    case R.id.img_3 :
		// Unlike the other cases, this one runs without checking for a current song.
		this.page.showRenameDialog();
		break;
	    case R.id.img_4 :
		if(this.page.currentSong != null) {
		    // The new page gets a one-item list with the current song and a "name" parameter set
		    // to an empty string, then is opened through startPage.
		    PlaylistPage localPlaylistPage = new PlaylistPage(this.page.activity, this.page.host);
		    Vector<MusicTrack> items = new Vector<MusicTrack>(1);
		    items.add(this.page.currentSong);
		    ContentValues params = new ContentValues();
		    params.put("name", "");
		    localPlaylistPage.setData(items, params);
		    this.page.startPage(localPlaylistPage);
		}
		break;
	}
    }
}
