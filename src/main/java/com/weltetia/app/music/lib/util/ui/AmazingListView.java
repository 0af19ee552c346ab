/*
 * ListView that accepts only a LoadMoreAdapter, registers itself as that adapter's observer and
 * owns a MoreView whose clicks go to AmazingLoadMoreClickListener. When the support_scoll
 * attribute is false, it measures itself to the full height of its rows instead of a scrolling
 * window.
 */
package com.weltetia.app.music.lib.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.weltetia.app.music.ui.MoreView;

/**
 * 该继承自ListView可以响应加载更多事件，如果需要使用必须使用LoadMoreAdapter进行设置
 * 
 * 当不支持Scrollable时{@link #onMeasure(int, int)}使用内容的高度作为控件的绘制高度
 * 
 */
public class AmazingListView extends ListView implements AdapterObserver {

	public static final String TAG = AmazingListView.class.getSimpleName();

	LoadMoreAdapter adapter;
	
	private boolean scrollEnabled = true;

	/**
	 * 加载更多View
	 */
	MoreView moreView;

	boolean ready = false;

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			// The attribute is read by a raw namespace string; if it is absent, the value is true.
			scrollEnabled = attrs.getAttributeBooleanValue(
					"http://www.ywlx.net/apk/res/easymobi", "support_scoll",
					true);
		}
		
		moreView = new MoreView(getContext());
		moreView.setOnClickListener(new AmazingLoadMoreClickListener(this,
				moreView));
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!scrollEnabled) {
			// A very large AT_MOST bound makes ListView measure all of its rows, so the view can
			// sit inside another scrolling container.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					(1 << 29) - 1, MeasureSpec.AT_MOST));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!(adapter instanceof LoadMoreAdapter)) {
			throw new IllegalArgumentException(
					AmazingListView.class.getSimpleName() + " must use adapter "
							+ "of type " + LoadMoreAdapter.class.getSimpleName());
		}
		// Detaches the previous adapter's observer and clears the scroll listener before the
		// switch.
		if (this.adapter != null) {
			this.adapter.setObserver(null);
			this.setOnScrollListener(null);
		}
		this.adapter = (LoadMoreAdapter) adapter;
		((LoadMoreAdapter) adapter).setObserver(this);
		/*
		 * 先添加一个占位footer再设置adapter
		 */
		View footerView = new View(getContext());
		// Adding a footer before super.setAdapter makes ListView wrap the adapter for header and
		// footer support. Removing the placeholder afterwards keeps that wrapper, so footers such
		// as moreView can be added later.
		super.addFooterView(footerView);
		super.setAdapter(adapter);
		/**
		 * 再删去
		 */
		super.removeFooterView(footerView);
	}
}
