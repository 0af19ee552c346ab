/*
 * Gallery that returns false from onFling and onSingleTapUp without calling the Gallery versions,
 * so swipes get no fling scrolling and taps skip Gallery's own tap handling.
 */
package com.weltetia.app.music.lib.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery
{
	public MyGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MyGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
	{
		return false;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent paramMotionEvent) 
	{
		return false;
	}
	
	
}
