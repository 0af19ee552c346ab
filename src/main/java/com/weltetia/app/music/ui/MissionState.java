/*
 * Each constant pairs a drawable resource with a fixed message. LoadingController.showError reads
 * iconRes and message directly, so both fields stay package-visible.
 */
package com.weltetia.app.music.ui;

import com.weltetia.app.music.R;

/**
 * What a page's error view tells: its picture and message.
 */
public enum MissionState {
	NO_DATA(R.drawable.no_data, "暂无数据"),
	NO_DATA_REFRESH(R.drawable.no_data_refresh, "暂无数据，点击刷新"),
	NO_NETWORK(R.drawable.icon_no_network, "网络不给力，请检查网络设置"),
	SINGER_NO_ALBUM(R.drawable.no_data_singer_a, "暂无专辑"),
	SINGER_NO_MUSIC(R.drawable.no_data_singer_m, "暂无歌曲");

	final int iconRes;
	final String message;

	MissionState(int iconRes, String message) {
		this.iconRes = iconRes;
		this.message = message;
	}
}
