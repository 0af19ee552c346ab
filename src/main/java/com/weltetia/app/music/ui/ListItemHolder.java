/*
 * Holds the title, thumbnail, more-button and check-box views of one list row, along with its
 * QualityAdapter.
 */
package com.weltetia.app.music.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项视图持有类
 */
final class ListItemHolder {
	final QualityAdapter owner;
	TextView titleText;
	ImageView thumbImage;
	ImageView moreButton;
	CheckBox checkBox;

	ListItemHolder(QualityAdapter owner) {
		this.owner = owner;
	}
}
