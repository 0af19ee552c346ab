/*
 * Shifts the loaded lyric's timing from the offset buttons, then shows the new offset and pushes
 * it into both lyric views.
 */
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
     * Without a loaded lyric nothing changes. img_2 passes 2 (reset), img_3 passes 1 (-0.5 s),
     * and any other id passes 0 (+0.5 s).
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
	    case R.id.img_2:
		offset = 2;
		break;
	    case R.id.img_3:
		offset = 1;
		break;
	    default:
	        break;
	}
    	
    	lyric.adjustOffset(offset);
    	MyPlayPage.showLyricOffset(lyric);
    	// Both views read offsetMs only after adjustOffset has updated it; adjusting just one
    	// would leave the two displays out of step.
    	this.page.lrcViewFirst.adjustTime(lyric.offsetMs);
    	this.page.lrcViewSecond.adjustTime(lyric.offsetMs);
    }
}
