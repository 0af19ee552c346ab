/*
 * Maps the volume bar's 0–100 progress onto the music stream (stream 3). It then steps the stream
 * from lastVolume to the new volume one unit at a time. The mute icon changes when the volume
 * crosses zero. maxVolume is read once at construction, and after that lastVolume changes only in
 * this listener.
 */
package com.weltetia.app.music.play;

import android.widget.SeekBar;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.util.Logger;

/**
 * 音量调整拖动条
 * 
 * 
 */
final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    int maxVolume;
    int lastVolume;
    final PlayActivity activity;

    VolumeSeekListener(PlayActivity paramPlayActivity) {
	this.activity = paramPlayActivity;
	lastVolume = this.activity.mAudioManager.getStreamVolume(3);
	maxVolume = this.activity.mAudioManager.getStreamMaxVolume(3); 	
    }
    
    
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	Logger.debug("PlayActivity", "onProgressChanged progress = " + progress);
	Logger.debug("PlayActivity", "onProgressChanged fromUser = " + fromUser);
	Logger.debug("PlayActivity", "onProgressChanged maxStreamVolume = " + maxVolume);
	Logger.debug("PlayActivity", "onProgressChanged lastVolumn = " + lastVolume);
	if(fromUser){
	    int volume;
	    if(progress != 0){
		// Non-zero progress is scaled, then raised by one and capped at maxVolume. With maxVolume
		// 15, progress 50 gives 7 and then 8, while progress 100 gives 15.
		volume =  (maxVolume * progress) / 100;
		if(volume + 1 > maxVolume){
		    volume = maxVolume;
		}else {
		    volume++;
		}
	    }else {
		volume = 0;
	    }
	    
	    Logger.debug("PlayActivity", "onProgressChanged volumn = " + volume);
	    if(volume < lastVolume) {
		// Each adjustStreamVolume call moves one unit, so the loop runs once per unit of
		// difference; going from 8 down to 5 makes three calls.
		for(int i = volume; i < lastVolume; i++) {
		    this.activity.mAudioManager.adjustStreamVolume(3, -1, 8);
		}
	    }else if(volume > lastVolume) {
		for(int j = lastVolume; j < volume; j++){
		    this.activity.mAudioManager.adjustStreamVolume(3, 1, 8);
	        }
	    }
	    
	    if(volume == 0 && lastVolume != 0) {
		this.activity.volumePanel.volumeIcon.setImageResource(R.drawable.play_no);
	    }else if(lastVolume == 0 && volume != 0) {
		this.activity.volumePanel.volumeIcon.setImageResource(R.drawable.play_small_icon);
	    }

	    // Storing the new level here is what lets the next drag compute its step count and icon
	    // change from the right starting point.
	    lastVolume = volume;
	    seekBar.setProgress(progress);
	}
	
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
	 // Shares activity.userSeeking with the playback progress listener.
	 this.activity.userSeeking = true;
    }
    
    public final void onStopTrackingTouch(SeekBar seekBar) {
	this.activity.userSeeking = false;
    }
}
