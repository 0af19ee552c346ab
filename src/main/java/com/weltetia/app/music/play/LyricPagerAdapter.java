/*
 * Serves a fixed array of prebuilt views to a ViewPager. The view at a position is added to the
 * container when it is instantiated, and that same view is removed when it is destroyed.
 */
package com.weltetia.app.music.play;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 歌词viewpager适配器
 * 
 */
public class LyricPagerAdapter extends PagerAdapter {
    final MyPlayPage page;
    public View[] views;

    public LyricPagerAdapter(MyPlayPage page, View[] views) {
        super();
        this.page = page;
        this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		View view = this.views[position];
		((ViewPager) container).removeView(view);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		if (views != null) {
			return views.length;
		}
		// A null array gives an empty pager instead of failing.
		return 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = this.views[position];
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		// The key returned by instantiateItem is the view itself, so an identity comparison
		// matches a page to its view.
		return (v == obj);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}
}
