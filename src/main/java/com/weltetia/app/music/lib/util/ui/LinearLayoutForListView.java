/*
 * Vertical LinearLayout that acts as an AdapterObserver, holding a BaseAdapter, a loading flag, a
 * public enabled flag and a MoreView whose clicks go to LinearLayoutLoadMoreClickListener.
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
public class LinearLayoutForListView extends LinearLayout implements AdapterObserver {

	BaseAdapter adapter;

	boolean loadingFlag = false;
	
	public boolean enabled = false;

	/**
	 * Created after the super constructor has run, so getContext() is already valid.
	 */
	private MoreView moreView = new MoreView(getContext());

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		moreView.setOnClickListener(new LinearLayoutLoadMoreClickListener(this, moreView));
		this.setOrientation(VERTICAL);
	}
}
