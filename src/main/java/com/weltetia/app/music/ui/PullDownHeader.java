/*
 * Holds the views of a pull-to-refresh header and sets their text and visibility for a state code.
 * Code 1 shows "pull down to refresh" with the arrow and the last-update time. Code 2 shows
 * "release to refresh" with the arrow. Code 3 shows "loading" with the progress bar.
 */
package com.weltetia.app.music.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;

final class PullDownHeader {
	final PullDownListView listView;
	Date lastUpdate;
	View view;
	TextView statusText;
	TextView timeText;
	ImageView arrowImage;
	ProgressBar progressBar;

	PullDownHeader(PullDownListView pulllistview) {
		listView = pulllistview;
	}

	final void setState(int state, Date date) {
		// Any other state value changes nothing.
		switch (state) {
		case 1:
			statusText.setText("下拉刷新");
			progressBar.setVisibility(View.INVISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			// A non-null date replaces the stored one. If no date was ever given, the current time
			// is stored, so lastUpdate is non-null when it is formatted.
			if (date != null)
				lastUpdate = date;
			if (lastUpdate == null)
				lastUpdate = new Date();
			// Uses the owning list view's dateFormat, so every header shows the same date format.
			timeText.setText("最后更新:" + listView.dateFormat.format(lastUpdate));
			break;
		case 2:
			statusText.setText("松手刷新");
			progressBar.setVisibility(View.INVISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
			break;
		case 3:
			statusText.setText("正在加载...");
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
