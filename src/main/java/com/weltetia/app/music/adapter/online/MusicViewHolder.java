/*
 * Caches the views of one song row as the row's tag, so recycled rows are bound without repeated
 * lookups. checkBox is filled only when the adapter is checkable.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class MusicViewHolder {
	public TextView summaryText;
	public ImageView coverImage;
	public TextView titleText;
	public TextView subtitleText;
	public CheckBox checkBox;
	public View actionView;
	public MusicActions actions;
	public ImageView badge;
	public TextView priceText;
	final OnlineMusicAdapter adapter;
	
	public MusicViewHolder(OnlineMusicAdapter adapter) {
		this.adapter = adapter;
	}
}
