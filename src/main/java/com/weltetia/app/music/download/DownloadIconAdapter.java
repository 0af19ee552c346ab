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

	int iconIds[] = new int[] { 
			2130837632,
			2130837631,
			2130837629,
			2130837630 
	};

	final DownloadPage owner;

	public DownloadIconAdapter(DownloadPage downloadPage, Context context,
			Vector vector) {
		super(context, vector);
		owner = downloadPage;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(2130903123, null);
		((ImageView) view.findViewById(R.id.download_icon))
				.setImageResource(iconIds[position]);
		((TextView) view.findViewById(R.id.download_name))
				.setText((CharSequence) getItem(position));
		return view;
	}
}
