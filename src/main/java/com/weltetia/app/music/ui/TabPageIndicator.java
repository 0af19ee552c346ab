/*
 * Keeps a row of tabs in step with a ViewPager in both directions. setViewPager makes this view
 * the pager's page-change listener and builds one tab per page. A tab tap goes through
 * TabClickListener to the pager, and onPageSelected marks the new tab and scrolls to it before
 * forwarding to the outside listener.
 */
package com.weltetia.app.music.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Tab strip over a ViewPager: one TabItemView per pager page (layout set by setItemLayout), the
 * current one selected and scrolled into view. A tap on a tab switches the pager
 * (TabClickListener); page changes are passed on to the listener given by setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
	/**
	 * Stays null until setViewPager; before then setCurrentItem throws and notifyDataSetChanged
	 * cannot read an adapter.
	 */
	ViewPager viewPager;
	OnTabSelectListener tabSelectListener;
	int itemLayout;
	private final LinearLayout tabLayout;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Kept across rebuilds so notifyDataSetChanged can restore the selection after clamping it to
	 * the new tab count.
	 */
	private int selectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Few tabs share the whole width; many scroll.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setItemLayout(int layout) {
		itemLayout = layout;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		if (viewPager == pager)
			return;
		// The adapter is needed at once, because notifyDataSetChanged reads its count and titles.
		if (pager.getAdapter() == null)
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		viewPager = pager;
		// This replaces any listener already on the pager; other code registers through
		// setOnPageChangeListener, and this view forwards to it.
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the tabs from the pager's adapter.
	 */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			TabItemView item = new TabItemView(this, getContext());
			item.tag.index = i;
			CharSequence title = adapter.getPageTitle(i);
			if (item.tag.titleView != null)
				item.tag.titleView.setText(title == null ? "" : title);
			item.view.setFocusable(true);
			item.view.setOnClickListener(new TabClickListener(this));
			// Weight 1 together with fill viewport lets a few tabs split the spare width evenly.
			tabLayout.addView(item.view, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
		}
		// With selectedIndex 5 and 3 pages the selection becomes 2; with no pages it becomes -1,
		// and 0 is passed on.
		if (selectedIndex >= count)
			selectedIndex = count - 1;
		setCurrentItem(selectedIndex < 0 ? 0 : selectedIndex);
		requestLayout();
	}

	public void setCurrentItem(int item) {
		if (viewPager == null)
			throw new IllegalStateException("ViewPager has not been bound.");
		selectedIndex = item;
		// When the page changes, ViewPager reports it through onPageSelected, which re-enters here
		// with the same index; the pager is already on it then, so the re-entry stops.
		viewPager.setCurrentItem(item);
		int count = tabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = tabLayout.getChildAt(i);
			boolean selected = i == item;
			child.setSelected(selected);
			if (selected)
				scrollToTab(child);
		}
	}

	private void scrollToTab(final View tab) {
		// Posting the scroll makes it read the tab's position after layout. Centring: a tab at
		// left 400, 100 wide, in a strip 300 wide, scrolls to 400 - (300 - 100) / 2 = 300.
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null)
			pageChangeListener.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null)
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs are updated first, so the outside listener sees the new selection already
		// applied.
		setCurrentItem(position);
		if (pageChangeListener != null)
			pageChangeListener.onPageSelected(position);
	}
}
