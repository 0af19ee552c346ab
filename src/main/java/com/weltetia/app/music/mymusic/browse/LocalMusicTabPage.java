/*
 * Hosts the local music section as a pager of four child pages: AllMusicPage, MusicListFragment,
 * SingerPage and LocalMusicPage, titled from TAB_TITLES. refresh builds the pages and wires
 * together the pager, adapter and tab indicator. Load and unload calls are forwarded only to the
 * child at the pager's current position, while recycle reaches every child. On entry, the title
 * bar button is set to open GuideMusicActivity.
 */
package com.weltetia.app.music.mymusic.browse;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;
import com.weltetia.app.music.ui.TabPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocalMusicTabPage extends MyPage {

	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private TabPageIndicator tabIndicator;

	/**
	 * Child pages in tab order. The field is null until refresh runs and is shared with the
	 * adapter and the page change listener, which both look pages up by tab position.
	 */
	List pages;
	/**
	 * Titles in the same order as pages; the array's length also sets the pager's page count.
	 */
	static final String TAB_TITLES[] = { "\u5355\u66F2", "\u4E13\u8F91", "\u6B4C\u624B",
			"\u6587\u4EF6\u5939" };

	public LocalMusicTabPage(MyActivity activity, RootPage rootpage) {
		super(activity, rootpage);
		setContentLayout(R.layout.list_music);
	}

	@Override
	public final void onPageLoad() {
		// The pager is null before refresh, in which case there is no child to forward to.
		if (viewPager != null) {
			int i = viewPager.getCurrentItem();
			if (i >= 0 || i < pages.size()) {
				MyPage mypage = (MyPage) pages.get(i);
				mypage.onPageLoad();
			}
		}
	}

	@Override
	public final void onPageUnload() {
		if (viewPager != null) {
			int i = viewPager.getCurrentItem();
			if (i >= 0 || i < pages.size()) {
				MyPage mypage = (MyPage) pages.get(i);
				mypage.onPageUnload();
			}
		}
	}

	@Override
	public final boolean canSwipeBack() {
		// Swipe-back is allowed only while the first tab is showing.
		return viewPager.getCurrentItem() == 0;
	}

	@Override
	public final void refresh() {
		// The adding order must match TAB_TITLES, since the adapter and the listener index pages
		// by tab position.
		pages = new ArrayList(TAB_TITLES.length);
		AllMusicPage allMusicPage = new AllMusicPage(activity, host);
		pages.add(allMusicPage);
		MusicListFragment musiclistfragment = new MusicListFragment(activity,
				host);
		pages.add(musiclistfragment);
		SingerPage singerPage = new SingerPage(activity, host);
		pages.add(singerPage);
		LocalMusicPage localMusicPage = new LocalMusicPage(activity, host);
		pages.add(localMusicPage);
		pagerAdapter = new LocalMusicPagerAdapter(this);
		viewPager = (ViewPager) findView(R.id.page_pager);
		tabIndicator = (TabPageIndicator) findView(R.id.content_indicator);
		tabIndicator.setItemLayout(R.layout.tab_text);
		// The page change listener is handed to the indicator rather than set on the pager; the
		// indicator is bound to the pager afterwards.
		tabIndicator.setOnPageChangeListener(new LocalMusicPageChangeListener(
				this));
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		viewPager.setCurrentItem(0);
	}

	@Override
	public final void recycle() {
		if (pages != null) {
			MyPage mypage;
			// Recycles each child page in turn before the tab page recycles itself.
			for (Iterator iterator = pages.iterator(); iterator.hasNext(); mypage
					.recycle())
				mypage = (MyPage) iterator.next();

		}
		super.recycle();
	}

	@Override
	public final void onEnter() {
		setTitleBar("\u5168\u90E8\u6B4C\u66F2", 0);
		// The title bar's close button is reused with an add-music icon and opens the guide
		// activity.
		closeButton.setImageResource(R.drawable.iocn_add_music);
		closeButton.setOnClickListener(new OpenGuideClickListener(
				LocalMusicTabPage.this));
	}

	@Override
	public final void onInAnimationCompleted() {
		super.onInAnimationCompleted();
	}

	@Override
	public final boolean onBackPressed() {
		return super.onBackPressed();
	}

}
