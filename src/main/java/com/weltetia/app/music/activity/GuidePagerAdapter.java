/*
 * Pager adapter over the guide pages that NewFunctionActivity inflates in advance into its mPages
 * array. It adds and removes those same views and never creates new ones, so mPages must be filled
 * before the adapter is set.
 */
package com.weltetia.app.music.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class GuidePagerAdapter extends PagerAdapter {
	final NewFunctionActivity mActivity;
	GuidePagerAdapter(NewFunctionActivity activity){
		super();
		mActivity = activity;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(mActivity.mPages[position]);
		
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public int getCount() {
		// The count comes from the image list, so mPages needs at least this many entries for
		// instantiateItem's index to be valid.
		return NewFunctionActivity.GUIDE_IMAGES.length;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = mActivity.mPages[position];
		((ViewPager)container).addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

}
