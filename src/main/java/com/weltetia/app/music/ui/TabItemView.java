/*
 * Inflates one tab from the indicator's itemLayout and keeps its title and icon views in a
 * TabItemTag, which is set as the view's tag for TabClickListener to read. The tag's index is not
 * set here and stays 0 until assigned elsewhere.
 */
package com.weltetia.app.music.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;

/**
 * tab基本项
 */
public final class TabItemView {
	View view;// view显示
	TabItemTag tag;// 标签
	final TabPageIndicator indicator;// tab控制基本类

	public TabItemView(TabPageIndicator tabpageindicator, Context context) {
		indicator = tabpageindicator;
		tag = new TabItemTag(this);
		// Inflated with no parent, so the layout params come from whoever adds the view.
		view = LayoutInflater.from(context).inflate(indicator.itemLayout, null);

		tag.titleView = (TextView) view.findViewById(R.id.title);
		tag.iconView = (ImageView) view.findViewById(R.id.icon);
		view.setTag(tag);
	}
}
