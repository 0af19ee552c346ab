/*
 * GridView that measures tall enough to show every row inside a scrolling parent. The height spec
 * becomes AT_MOST with the largest size a MeasureSpec holds (Integer.MAX_VALUE >> 2 fits its 30
 * size bits), so the grid reports its full content height and does not scroll itself.
 */
package com.weltetia.app.music.lib.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView{

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 重写该方法，达到使GridView适应ScrollView的效果
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		//修改了高度直接响应内容的大小
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
