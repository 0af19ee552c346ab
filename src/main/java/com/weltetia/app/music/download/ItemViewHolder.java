/*
 * Plain holder for a row's root view and its text views, linked to its DownloadPage.
 */
package com.weltetia.app.music.download;

import android.view.View;
import android.widget.TextView;

final class ItemViewHolder {
	public View rootView;
	public TextView textViews[];

	final DownloadPage owner;

	ItemViewHolder(DownloadPage downloadPage) {
		owner = downloadPage;
	}
}
