/*
 * Base page with a tab strip over a ViewPager of child pages. refresh loads the titles, has the
 * subclass create pages, builds the adapter and styles the indicator. bindPager, run from
 * onInAnimationCompleted, then gives the pager that adapter, so refresh must have run first.
 * onPageLoad and onPageUnload forward to the child page the pager currently shows.
 */
package com.weltetia.app.music.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.util.DensityUtil;

import java.util.List;

/**
 * 有tab的page
 *
 */
public abstract class TabbedPage extends MyPage {
	
	/**
	 * The tab bindPager opens on, and the only tab instantiateItem loads directly; it defaults to
	 * 0.
	 */
	protected int currentIndex;
	protected String titles[];
	/**
	 * Filled by createPages and indexed by tab position.
	 */
	public List pages;
	private PagerAdapter pagerAdapter;
	private ViewPager viewPager;
	protected TabPageIndicator tabIndicator;
	protected HeaderScrollListener headerScroller;
	

	public TabbedPage(MyActivity act, RootPage parent) {
		super(act, parent);
		currentIndex = 0;
		// Called from the constructor, so a subclass override runs before the subclass's own field
		// initialisers.
		inflateContentLayout();
	}

	/**
	 * 初始化
	 */
	@Override
	public final void onPageLoad() {
		// viewPager stays null until refresh, so nothing loads before that; an out-of-range
		// current item is skipped.
		if (viewPager != null) {
			int i = viewPager.getCurrentItem();
			if (i >= 0 && i < pages.size()) {
				MyPage page = (MyPage) pages.get(i);
				page.onPageLoad();
			}
		}

	}
	
	/**
	 * 加载数据
	 */
	@Override
	public final void onPageUnload() {
		if (viewPager != null) {
			int i = viewPager.getCurrentItem();
			if (i >= 0 && i < pages.size())
				((MyPage) pages.get(i)).onPageUnload();
		}
	}

	@Override
	public final boolean canSwipeBack() {
		// Swipe-back is allowed only on the first tab; viewPager must already be set by refresh.
		return viewPager.getCurrentItem() == 0;
	}
	
	@Override
	public void refresh() {
		loadTitles();
		createPages();
		pagerAdapter = new TabPagerAdapter(this);
		viewPager = (ViewPager) findView(R.id.pager);
		tabIndicator = (TabPageIndicator) findView(R.id.tabs);
		tabIndicator.setPadding(0, 0, 0, 0);
		ViewGroup.LayoutParams layoutParams = tabIndicator.getLayoutParams();
		// The tab strip is fixed at 38 dp, converted to pixels.
		layoutParams.height = DensityUtil.dipToPx(38);
		tabIndicator.setLayoutParams(layoutParams);
		tabIndicator.setItemLayout(R.layout.tab_item_redtab);
		// Page changes are reported through the indicator, which drives the header target and page
		// loading.
		tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
	}
	
	protected void inflateContentLayout() {
		setContentLayout(R.layout.tab_page);
	}

	@Override
	public void onEnter() {
		activity.gallery = null;
		setTitleBar(activity.getString(R.string.site_name), 8);
	}

    @Override
    public final void onInAnimationCompleted() {
        super.onInAnimationCompleted();
		bindPager();
    }
    
    protected void loadTitles() {
		// Defaults to two titles from string resources; subclasses may override this to supply
		// their own.
		titles = new String[] { activity.getString(R.string.cart), activity.getString(R.string.acc_title) };
	}
    
    protected abstract void createPages();
    
    protected void bindPager() {
		// The adapter is set first, so the indicator binds to a pager that has items, and then
		// currentIndex is selected.
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		viewPager.setCurrentItem(currentIndex);
	}

}
