/*
 * Caches the views of one album row as the row's tag, so OnlineAlbumAdapter.getView looks them up
 * only once per inflated row.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AlbumViewHolder {
	public TextView titleText;
	public TextView subtitleText;
	public TextView creatorText;
	public ImageView coverImage;
	public View actionView;
	public AlbumActions actions;
	final OnlineAlbumAdapter adapter;
	public TextView priceText;
	
	AlbumViewHolder(OnlineAlbumAdapter adapter) {
		this.adapter = adapter;
	}
}
