/*
 * Hides the play screen's volume panel on any click by setting its root view to GONE (8).
 */
package com.weltetia.app.music.play;

import android.view.View;

/**
 * 主播放屏幕音量控件关闭按钮
 * 
 * 
 */
final class DismissClickListener implements View.OnClickListener {

	final PlayActivity activity;

	DismissClickListener(PlayActivity paramPlayActivity) {
		this.activity = paramPlayActivity;
	}

	public final void onClick(View v) {
		this.activity.volumePanel.rootView.setVisibility(8);
	}
}
