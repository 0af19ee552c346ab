/*
 * GridView that, like MyGridView, measures its height as AT_MOST with the largest size a
 * MeasureSpec can hold, so inside a scrolling parent it takes its full content height; the width
 * spec passes through unchanged.
 */
package com.weltetia.app.music.lib.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义适应ScrollView的GridView
 * 
 */
public class NotScollGridView extends GridView
{
	/**
	 * 重写该方法，达到使GridView适应ScrollView的效果
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public NotScollGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
}
