/*
 * Drives the playback progress bar, whose progress is a percentage of the track duration. While
 * the user drags, the time labels preview the target time. On release the activity seeks there and
 * the lyric position follows.
 */
package com.weltetia.app.music.play;

import android.widget.SeekBar;

import com.weltetia.app.music.lib.util.TimeUtil;

/**
 * 播放进度的监听器
 * 
 * 
 */
final class PlayProgressListener implements SeekBar.OnSeekBarChangeListener {

    final PlayActivity activity;
    int progress;

    PlayProgressListener(PlayActivity paramPlayActivity) {
        this.activity = paramPlayActivity;
        this.progress = 0;
    }


    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
    {
	this.progress = progress;
	if(fromUser) {
	    seekBar.setProgress(progress);
	    if(activity.userSeeking && this.activity.controls != null && this.activity.getCurrentSong() != null){
		long duration = this.activity.duration();
		// For example, progress 25 on a 200000 ms track gives 50000 ms. The long cast keeps
		// progress times duration from overflowing int.
		long current = ((long) progress * duration) / 100L;
		this.activity.controls.currentTimeText.setText(TimeUtil.formatDuration(current));
		this.activity.controls.totalTimeText.setText(TimeUtil.formatDuration(duration));
	    }
	}
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
	 this.activity.userSeeking = true;
    }
    
    public final void onStopTrackingTouch(SeekBar seekBar) {
	if(this.activity.getCurrentSong() != null) {
	    // This uses the last progress stored by onProgressChanged. The int product is formed
	    // before dividing by 100, so 200000 at 25 gives 50000.
	    int duration = (this.activity.getDuration() * this.progress) / 100;
	    this.activity.seek(duration);
	    activity.playPage.updateLyricPosition(duration);
	    this.activity.userSeeking = false;
	    return;
	}
    }
}
