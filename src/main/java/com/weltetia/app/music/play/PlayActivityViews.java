/*
 * Holds references to the play screen's transport buttons, time labels and progress bar, with no
 * logic of its own. Each field stays null until the activity assigns it.
 */
package com.weltetia.app.music.play;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 播放控制工具,包括播放，暂停，下一首按钮和进度条
 * 
 * 
 */
public final class PlayActivityViews {

	/** 左边的播放时间. */
	public TextView currentTimeText;

	/** 右边的歌曲总时间. */
	public TextView totalTimeText;

	/** 进度条. */
	public SeekBar progressBar;

	/** 上一首按钮. */
	public ImageView prevButton;

	/** 播放按钮. */
	public ImageView playButton;

	/** 下一首按钮. */
	public ImageView nextButton;

	/**
	 * PlayControlClickListener swaps this button's image whenever the cycle mode changes.
	 */
	public ImageView cycleButton;
	
	public ImageView listButton;

	final PlayActivity activity;

	public PlayActivityViews(PlayActivity paramPlayActivity) {
		this.activity = paramPlayActivity;
	}
}
