/*
 * Handles a pick in the lyric chooser list: the clicked position indexes the items vector, so the
 * list must show items in that same order. The chosen item is requested through
 * LyricLoader.requestLyric with the loader's searchCallback, then the dialog is dismissed.
 */
package com.weltetia.app.music.player.lyric;

import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.ui.DialogHelper;

import java.util.Vector;

final class LrcItemClickListener implements
		AdapterView.OnItemClickListener {
	final private LyricLoader service;
	private final Vector<LrcItem>    items;
	private final MusicTrack request;
	private final DialogHelper  dialog;
	
	LrcItemClickListener(final LyricLoader s, final Vector<LrcItem> items, final MusicTrack request, final DialogHelper d) {
		service = s;
		this.items = items;
		this.request = request;
		dialog = d;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
    	LyricLoader.requestLyric(items.get(position), request, service.searchCallback);
    	dialog.dismiss();
	}
}
