/*
 * Runs the lyric search dialog's search action. It reads title, artist and album from the three
 * inputs and asks the lyric loader for that track's lyric, and the result comes back later through
 * page.lyricCallback. An empty title only shows a toast and keeps the dialog open.
 */
package com.weltetia.app.music.play;

import android.view.View;
import android.widget.EditText;

import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.player.lyric.LyricLoader;

/**
 * 歌词搜索对话框的搜索按钮监听器
 * 
 * 
 */
final class LyricSaveClickListener implements android.view.View.OnClickListener {

    final MyPlayPage page;
    private final EditText titleInput;
    private final EditText artistInput;
    private final EditText albumInput;
    private final MusicTrack song;
    private final DialogHelper dialog;

    LyricSaveClickListener(MyPlayPage paramMyPlayPage, EditText title, EditText artist, EditText album, MusicTrack musicInfo, DialogHelper dialog) {
        page = paramMyPlayPage;
        titleInput = title;
        artistInput = artist;
        albumInput = album;
        song = musicInfo;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
	String title = titleInput.getText().toString();
	String artist = artistInput.getText().toString();
	String album = albumInput.getText().toString();

	if (title == null || "".equals(title)) {// null 内容为空时，弹出提示框
	    ToastUtil.showToast(R.string.toast_var_null);
	} else {
	    LyricLoader.getInstance(page.activity).requestLyricByInfo(title, artist, album, song.musicId, song, page.lyricCallback);
	    // The status is shown and the dialog closed as soon as the request is sent, before any
	    // result arrives.
	    page.showLyricStatus(3);
	    this.dialog.dismiss();
	}
    }
}
