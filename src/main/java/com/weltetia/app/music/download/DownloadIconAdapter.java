/*
 * Adapter for the download menu. Each row shows the list item's text next to one of four fixed
 * icons picked by position, so the list can hold at most four entries before iconIds runs out of
 * range.
 */
package com.weltetia.app.music.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.ui.ItemListAdapter;

import java.util.Vector;

final class DownloadIconAdapter extends ItemListAdapter {

	/**
	 * Icons in position order: start, pause, then two clear variants.
	 */
	int iconIds[] = new int[] { 
			R.drawable.down_menu_start,
			R.drawable.down_menu_pause,
			R.drawable.down_menu_clear,
			R.drawable.down_menu_clear1 
	};

	final DownloadPage owner;

	public DownloadIconAdapter(DownloadPage downloadPage, Context context,
			Vector vector) {
		super(context, vector);
		owner = downloadPage;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is not reused. Each item must be a
		// CharSequence for the cast below.
		View view = inflater.inflate(R.layout.menu_item_icon_txt, null);
		((ImageView) view.findViewById(R.id.download_icon))
				.setImageResource(iconIds[position]);
		((TextView) view.findViewById(R.id.download_name))
				.setText((CharSequence) getItem(position));
		return view;
	}
}
