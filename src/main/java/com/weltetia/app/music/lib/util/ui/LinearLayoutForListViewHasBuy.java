/*
 * Vertical LinearLayout that acts as an AdapterObserver, holding a BaseAdapter, a loading flag, a
 * public enabled flag and a MoreView whose clicks go to LinearLayoutHasBuyLoadMoreClickListener.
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
public class LinearLayoutForListViewHasBuy extends LinearLayout implements AdapterObserver {

	BaseAdapter adapter;

	boolean loadingFlag = false;
	
	public boolean enabled = false;

	/**
	 * Field initializers run after the super constructor, so the context is already available
	 * here.
	 */
	private MoreView moreView = new MoreView(getContext());

	public LinearLayoutForListViewHasBuy(Context context, AttributeSet attrs) {
		super(context, attrs);
		moreView.setOnClickListener(new LinearLayoutHasBuyLoadMoreClickListener(this, moreView));
		this.setOrientation(VERTICAL);
	}
}
