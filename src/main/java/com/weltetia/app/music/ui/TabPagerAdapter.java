/*
 * Pager adapter that uses each child page's visible content view as the pager item.
 * instantiateItem adds the view to the pager, and destroyItem removes it and unloads the page. The
 * tab count comes from titles, so pages needs an entry for every title index.
 */
package com.weltetia.app.music.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.weltetia.app.music.lib.util.Logger;

/**
 * Tab页面的adapter
 * 
 */
final class TabPagerAdapter extends PagerAdapter {
	
	final TabbedPage page;

	TabPagerAdapter(TabbedPage tabbedpage) {
		page = tabbedpage;
	}

	@Override
	public final void destroyItem(View view, int i, Object obj) {
		Logger.log("MyPage", "destroyItem position = " + i);
		MyPage mypage = (MyPage) page.pages.get(i);
		((ViewPager) view).removeView(mypage.getVisibleContentView());
		// A page leaving the pager's kept range is unloaded as well as detached.
		mypage.onPageUnload();
	}

	@Override
	public final void finishUpdate(View view) {
	}

	/**
	 * 获取总条数
	 */
	@Override
	public final int getCount() {
		// Counts titles, not pages.
		return page.titles.length;
	}

	@Override
	public final CharSequence getPageTitle(int i) {
		// The modulo keeps the index within titles; the title is shown in upper case.
		return page.titles[i % page.titles.length].toUpperCase();
	}

	/**
	 * 创建View的方法，所有的tab内容项都在其中添加
	 */
	@Override
	public final Object instantiateItem(View view, int i) {
		MyPage mypage = (MyPage) page.pages.get(i);
		View pageView = mypage.getVisibleContentView();
		((ViewPager) view).addView(pageView);
		// Only the tab at currentIndex loads here; other tabs load when selected, through
		// TabPageChangeListener.
		if (i == page.currentIndex)
			mypage.onPageLoad();
		// Returning the view itself as the key is what makes the == check in isViewFromObject
		// match.
		return pageView;
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public final void restoreState(Parcelable parcelable, ClassLoader classloader) {
	}

	@Override
	public final Parcelable saveState() {
		// No state is saved, and restoreState ignores whatever it receives.
		return null;
	}

	@Override
	public final void startUpdate(View view) {
	}
}
