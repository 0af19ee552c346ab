/*
 * ListView that measures its height as AT_MOST with the largest size a MeasureSpec can hold, so
 * inside a scrolling parent it takes the full height of its rows; the width spec passes through
 * unchanged.
 */
package com.weltetia.app.music.lib.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义适应ScrollView的ListView
 * 
 */
public class NotScollListView extends ListView
{

	/**
	 * 重写该方法，达到使ListView适应ScrollView的效果
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	public NotScollListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


}
