/*
 * Holds one album row's expandable action strip and its button views, filled in by
 * OnlineAlbumAdapter.getView.
 */
package com.weltetia.app.music.adapter.online;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class AlbumActions {
	public LinearLayout container;
	public TextView buttons[];
	final OnlineAlbumAdapter adapter;

	public AlbumActions(OnlineAlbumAdapter adapter) {
		this.adapter = adapter;
	}
}
