/*
 * Caches one My Music row's name, count, icon and arrow views. MyMusicAdapter stores it as the
 * row's tag, so a recycled row is bound without new findViewById calls.
 */
package com.weltetia.app.music.mymusic.browse;

import android.widget.ImageView;
import android.widget.TextView;

final class MyMusicRowHolder {
	TextView nameView;
	TextView countView;
	ImageView iconView;
	ImageView arrowView;
	final MyMusicAdapter adapter;

	MyMusicRowHolder(MyMusicAdapter paramMyMusicAdapter) {
		this.adapter = paramMyMusicAdapter;
	}
}
