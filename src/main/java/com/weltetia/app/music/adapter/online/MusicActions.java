/*
 * Holds one song row's expandable action strip and its button views, filled in by
 * OnlineMusicAdapter.getView.
 */
package com.weltetia.app.music.adapter.online;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class MusicActions {
	public LinearLayout container;
	public TextView buttons[];
	final OnlineMusicAdapter adapter;
	
	public MusicActions(OnlineMusicAdapter adapter) {
		this.adapter = adapter;
	}
}
