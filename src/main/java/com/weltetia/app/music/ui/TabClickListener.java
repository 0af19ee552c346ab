/*
 * Click listener for tab views: reads the TabItemTag stored on the clicked view and moves the
 * indicator's ViewPager to that tab's index.
 */
package com.weltetia.app.music.ui;

import android.view.View;

final class TabClickListener implements android.view.View.OnClickListener {
	final TabPageIndicator indicator;

	TabClickListener(TabPageIndicator tabpageindicator) {
		indicator = tabpageindicator;
	}

	@Override
	public final void onClick(View view) {
		// The view's tag must be a TabItemTag, as TabItemView sets it; any other tag throws
		// ClassCastException.
		TabItemTag tabitemtag = (TabItemTag) view.getTag();
		int i = indicator.viewPager.getCurrentItem();
		int j = tabitemtag.index;
		// Clicking the current tab sets the same index again.
		indicator.viewPager.setCurrentItem(j);
		if (i == j && indicator.tabSelectListener != null){
			OnTabSelectListener listener=indicator.tabSelectListener;
		}
	}
}
