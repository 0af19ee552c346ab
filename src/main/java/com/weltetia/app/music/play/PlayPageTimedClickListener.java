/*
 * The right title button toggles the play list. The left one first lets the page handle going
 * back, and finishes the activity when goBack returns false.
 */
package com.weltetia.app.music.play;

import android.view.View;

import com.weltetia.app.music.R;

/**
 * 播放屏幕上部按钮的点击监听器，500毫秒内的重复点击被忽略
 * 
 * 
 */
final class PlayPageTimedClickListener implements View.OnClickListener {

    final MyPlayPage page;

    PlayPageTimedClickListener(MyPlayPage paramMyPlayPage) {
	this.page = paramMyPlayPage;
    }

    public final void onClick(View v) {
	int i = v.getId();
	// page.lastPosition holds the time of the last accepted click and is shared by both buttons.
	if(System.currentTimeMillis() - this.page.lastPosition >= 500L) {
	    this.page.lastPosition = System.currentTimeMillis();
	    switch(i) {
		case R.id.title_button_right :
		    this.page.togglePlayList();
		    return;
		case R.id.title_button_left :
		    if(!this.page.goBack(false)) {
			this.page.activity.finish();
		    }
		    return;
	    }
	}

    }
}
