/*
 * Passes the time picked by dragging the lyric view straight to the play activity's seek, with no
 * conversion.
 */
package com.weltetia.app.music.play;

import com.weltetia.app.music.play.lyricselect.SeekListener;

/**
 * 歌词移动 跳到当前时间对应的播放位置.
 * 
 * 
 */
final class ProgressSeekListener implements com.weltetia.app.music.play.lyricselect.SeekListener {

    final MyPlayPage page;

    ProgressSeekListener(MyPlayPage paramMyPlayPage) {
	this.page = paramMyPlayPage;
    }

    @Override
    public final void onSeek(long seek_time) {
	page.playActivity.seek(seek_time);
    }
}
