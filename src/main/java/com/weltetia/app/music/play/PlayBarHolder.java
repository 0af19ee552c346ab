/*
 * Holds the volume panel's views: VolumeSeekListener swaps volumeIcon, and DismissClickListener
 * hides rootView.
 */
package com.weltetia.app.music.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * 音量面板中的控件
 * 
 * 
 */
final class PlayBarHolder {

	final PlayActivity activity;

	/** 静音/非静音状态图标. */
	ImageView volumeIcon;

	ImageView logoImage;

	/** 音量拖动条. */
	SeekBar seekBar;

	/** 父层. */
	View rootView;

	/**
	 * 构造函数.
	 */
	PlayBarHolder(PlayActivity paramPlayActivity) {
		this.activity = paramPlayActivity;
	}
}
