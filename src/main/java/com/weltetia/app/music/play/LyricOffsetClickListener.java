package com.weltetia.app.music.play;

import android.view.View;

import com.weltetia.app.music.R;
import com.weltetia.app.music.player.lyric.Lyric;

/**
 * 歌词偏移的按钮监听
 * 
 * 
 */
final class LyricOffsetClickListener implements android.view.View.OnClickListener
{

    final MyPlayPage page;

    LyricOffsetClickListener(MyPlayPage paramMyPlayPage)
    {
        this.page = paramMyPlayPage;
    }

    /**
     * Without a loaded lyric nothing changes. Delete passes 2, download passes 1, and any other id
     * passes 0.
     */
    public final void onClick(View v)
    {
        Lyric lyric = this.page.lrcViewFirst.getLyric();
    	if(lyric == null) {
    	    return;
    	}
    	int offset = 0;
    	switch(v.getId())
    	{
	    case R.id.delete:
		offset = 2;
		break;
	    case R.id.download:
		offset = 1;
		break;
	    default:
	        break;
	}
    	
    	// The offset is saved before seeking, and both views seek to the new offsetMs so they stay
    	// aligned.
    	lyric.adjustOffset(offset);
    	MyPlayPage.saveOffset(lyric);
    	this.page.lrcViewFirst.seekTo(lyric.offsetMs);
    	this.page.lrcViewSecond.seekTo(lyric.offsetMs);
    }
}
