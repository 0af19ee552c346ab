/*
 * On each page selection, points the header scroll listener at the new page and calls that page's
 * onPageLoad.
 */
package com.weltetia.app.music.ui;

import android.support.v4.view.ViewPager;

/**
 * tab页面改变时的监听
 * 
 */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final TabbedPage page;

	TabPageChangeListener(TabbedPage tabbedpage) {
		page = tabbedpage;
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
	}

	@Override
	public final void onPageScrolled(int i, float f, int j) {
	}

	@Override
	public final void onPageSelected(int i) {
		// headerScroller may be null; the page is still loaded. The index must be within pages.
		if (page.headerScroller != null)
			page.headerScroller.setTargetItem(i);
		((MyPage) page.pages.get(i)).onPageLoad();
	}

}
