/*
 * Handles taps in the quality dialog by rewriting the selected flag of every item in the shared
 * QualityAdapter, then redrawing it.
 */
package com.weltetia.app.music.ui;

import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.model.QualityItem;

/**
 * A tap on a quality row selects that quality alone.
 */
final class QualityItemClickListener implements AdapterView.OnItemClickListener {
	final MyPage page;
	private final QualityAdapter adapter;

	QualityItemClickListener(MyPage page, QualityAdapter adapter) {
		this.page = page;
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Setting every flag clears the previous choice; tapping row 2 of 4 leaves only item 2
		// true.
		for (int i = 0; i < adapter.getCount(); i++) {
			((QualityItem) adapter.getItem(i)).selected = i == position;
		}
		adapter.notifyDataSetChanged();
	}
}
