/*
 * Vertical LinearLayout that acts as an AdapterObserver, holding a BaseAdapter, a loading flag and
 * a MoreView whose clicks go to LinearLayout4LoadMoreClickListener.
 */
package com.weltetia.app.music.lib.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.weltetia.app.music.ui.MoreView;

/**
 * 用LinearLayout来模拟一个ListView
 */
public class LinearLayout4ListView extends LinearLayout implements AdapterObserver {

	BaseAdapter adapter;

	boolean loadingFlag = false;

	/**
	 * Field initializers run after the super constructor, so getContext() already returns the
	 * context here.
	 */
	private MoreView moreView = new MoreView(getContext());

	public LinearLayout4ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		moreView.setOnClickListener(new LinearLayout4LoadMoreClickListener(this, moreView));
		this.setOrientation(VERTICAL);
	}
}
