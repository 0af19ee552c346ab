/*
 * Applies the result of a lyric load to the play page only while the loaded track still equals the
 * current one, so a late result for an earlier song is dropped. A loaded lyric goes to both lyric
 * views and is synced to playback; a null lyric shows a status for the result code.
 */
package com.weltetia.app.music.play;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.player.lyric.Lyric;
import com.weltetia.app.music.player.lyric.LrcResultCallback;

/**
 * 歌词加载成功/失败的结果监听器
 * 
 * 
 */
final class LyricLoadListener implements com.weltetia.app.music.player.lyric.LrcResultCallback {

    final MyPlayPage page;

    LyricLoadListener(MyPlayPage paramMyPlayPage) {
	this.page = paramMyPlayPage;
    }

    public final void onResult(int paramInt, final Lyric lyric, MusicTrack paramMusicInfo2) {
        Logger.debug("MyPlayPage", "OnLrcLoadListener code = " + paramInt);
	MusicTrack localMusicInfo = this.page.playActivity.getCurrentMusicItem();
	if ((localMusicInfo != null) && (localMusicInfo.equals(paramMusicInfo2))) {
	    if(lyric != null) {
		this.page.lrcViewFirst.setLyric(lyric);
		this.page.lrcViewSecond.setLyric(lyric);
		// At a positive position both views start there and stop again at once if playback is
		// paused; at position 0 the page is moved to the audio's tmp_pos instead.
		if(this.page.playActivity.position() > 0) {
		   this.page.lrcViewFirst.startPlay(this.page.playActivity.position());
		   this.page.lrcViewSecond.startPlay(this.page.playActivity.position());
		   if(!this.page.playActivity.isPlaying()) {
		       this.page.lrcViewFirst.stopPlay();
		       this.page.lrcViewSecond.stopPlay();
		   }
		}else {
		   long tmp_pos = this.page.playActivity.getAudio().tmp_pos;
		   this.page.updateLyricPosition(tmp_pos);
		}
	    }else {
		this.page.showLyricStatus(paramInt);
	    }
	}
    }
}
