/*
 * Per-tab holder stored as the tag of a TabItemView's view, with the tab's index.
 */
package com.weltetia.app.music.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * tab标签
 */
 final class TabItemTag {
	int index;// 列表位置
	TextView titleView;// 标题显示
	ImageView iconView;// icon显示
	final TabItemView owner;

	TabItemTag(TabItemView tabitemview) {
		owner = tabitemview;
	}
}
