/*
 * Root page that hosts four tab pages in one container, with a floating cart badge laid over the
 * activity. refresh builds the tab list, shows the current tab and registers a content observer on
 * the commodity table. That observer, resumes and tab switches all call updateCartBadge, which
 * shows the count only on tabs 1 and 2. Tab clicks go through TabClickListener to switchTab and
 * setCurrentPage, which swap content views with or without slide animations and forward lifecycle
 * calls. refresh must run before any switch, because tabs, tabAdapter and container are created
 * there; recycle releases the tabs and the observer.
 */
package com.weltetia.app.music.activity;

import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetia.app.music.AppPrefs;
import com.weltetia.app.music.R;
import com.weltetia.app.music.adapter.online.HotWordPage;
import com.weltetia.app.music.adapter.online.RecommendPage;
import com.weltetia.app.music.data.db.CartDatabase;
import com.weltetia.app.music.data.db.CommodityTable;
import com.weltetia.app.music.lib.user.LoginRegPage;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ScreenUtil;
import com.weltetia.app.music.lib.util.ui.MyFloatView;
import com.weltetia.app.music.mymusic.browse.MyMusicPage;
import com.weltetia.app.music.settings.SettingsPage;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MyFirstPage extends RootPage {
	/**
	 * Parent of the tab content views; it is looked up in refresh and is null before that.
	 */
	RelativeLayout container;
	/**
	 * Index into tabs of the tab on screen, from 0 to 3. TabClickListener and goBack read it, and
	 * setCurrentPage changes it once a transition has been started.
	 */
	int currentIndex = 0;
	/**
	 * Stays null until refresh first builds the badge; every badge update checks for null first.
	 */
	MyFloatView cartBadge = null;

	/**
	 * Raw list filled by refresh in fixed order: MyMusicPage 0, RecommendPage 1, HotWordPage 2,
	 * SettingsPage 3. TabClickListener's button indexes rely on this order.
	 */
	private List tabs;
	private TabViewHolder tabAdapter;
	/**
	 * The Handler binds to the looper of the constructing thread, so change callbacks run there.
	 * The observer is registered in refresh and unregistered in recycle.
	 */
	private ContentObserver carObserver = new CarNumObserver(this, new Handler());

	// 点击tab时调用的对象
	final View.OnClickListener tabClickListener = new TabClickListener(this);

	/**
	 * Only the layout is set here; tab pages and the badge are built later in refresh.
	 */
	public MyFirstPage(MyActivity myActivity) {
		super(myActivity);
		hideTitleBar();
		setContentLayout(R.layout.page_main);
	}

	/**
	 * Throws if tabs is still null or position lies outside 0 to 3.
	 */
	private MyPage getTab(int position) {
		return ((MyPage) this.tabs.get(position));
	}

	/**
	 * Static entry used by TabClickListener. It always requests the animated transition and
	 * ignores a click on the tab already shown.
	 */
	static void switchTab(MyFirstPage myFirstPage, int index) {
		if (index != myFirstPage.currentIndex)
			myFirstPage.setCurrentPage(true, index);
	}

	/**
	 * Queries the commodity table count on every call while tab 1 or 2 is current. Example: on tab
	 * 1 with 3 rows, the badge reads 3 and is visible. With 0 rows it reads 0 and is hidden. On
	 * tabs 0 or 3 it is hidden without a query.
	 */
	final void updateCartBadge() {
		if ((this.currentIndex == 1) || (this.currentIndex == 2)) {
			Logger.debug("MyFirstPage", "readShowCarNumAndShow");
			// The returned instance is discarded; only the singleton access runs before the count.
			CartDatabase.getInstance();
			int number = CommodityTable.count(this.context);
			Logger.debug("MyFirstPage", "number = " + number);
			if (number > 0) {
				if (this.cartBadge != null) {
					this.cartBadge.label.setText("" + number);
					this.cartBadge.setVisibility(View.VISIBLE);
				}
			} else if (this.cartBadge != null) {
				this.cartBadge.label.setText("" + number);
				this.cartBadge.setVisibility(View.INVISIBLE);
			}
		} else if (this.cartBadge != null) {
			this.cartBadge.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void showAddToCartAnimation(View animView) {
		// The animation is set up through runOnUiThread, so callers on other threads may invoke
		// this.
		this.activity.runOnUiThread(new ShowFirstPageRunnable(this, animView));
	}

	/**
	 * With a saved pin the page opens directly. Otherwise a login page is shown instead, flagged
	 * fromDialog and carrying the requested page in otherPage.
	 */
	public final void openPage(MyPage page) {
		if (UserHelper.hasPin()) {
			startPage(page);
		} else {
			LoginRegPage localLoginPage = new LoginRegPage(this.activity,
					getHost());
			localLoginPage.fromDialog = true;
			localLoginPage.otherPage = page;
			startPage(localLoginPage);
		}
	}

	/**
	 * Synchronized on this page. paramBoolean selects the animated path. A lower target index
	 * slides the new view in from the left and the old one out to the right, and a higher index
	 * does the reverse. The non-animated paths do all lifecycle calls inline.
	 */
	public final synchronized void setCurrentPage(boolean paramBoolean,
			final int index) {
		if (this.currentIndex != index) {
			// The keyboard is hidden and the tab bar selection moved before any content view
			// changes.
			this.activity.hiddenKeyboard();
			this.tabAdapter.selectTab(index);
			MyPage cur = getTab(this.currentIndex);
			MyPage target = getTab(index);
			if (this.currentIndex > index) {
				if (paramBoolean) {
					View localView1;
					AnimationListener localAnimationListener1;
					Animation localAnimation2 = AnimationUtils.loadAnimation(
							this.context, R.anim.mypage_content_left_in);
					Animation localAnimation1 = AnimationUtils.loadAnimation(
							this.context, R.anim.mypage_content_right_out);
					localAnimation2.setAnimationListener(new SingleShotAnimationListener(
							this, target));
					localAnimation1
							.setInterpolator(new AccelerateDecelerateInterpolator());
					localAnimationListener1 = new DelayedRemoveAnimationListener(
							this, cur);
					localAnimation1.setAnimationListener(localAnimationListener1);
					View localView2 = cur.getVisibleContentView();
					localView2.startAnimation(localAnimation1);
					localView1 = target.getVisibleContentView();
					// Removing and then re-adding places the target view last, so it draws above
					// the outgoing view. It also avoids adding a view that already has this
					// parent, which would throw.
					this.container.removeView(localView1);
					this.container.addView(localView1);
					localView1.startAnimation(localAnimation2);
				} else {
					// Non-animated order: clear the container, unload the old tab, attach and load
					// the new one, resume it, report its entrance as complete, then pause the old
					// tab.
					this.container.removeAllViews();
					cur.onPageUnload();
					View localView3 = target.getVisibleContentView();
					this.container.addView(localView3);
					target.onPageLoad();
					target.onResume();
					target.onInAnimationCompleted();
					cur.onPause();
				}
			} else if (paramBoolean) {
				AnimationListener localAnimationListener;
				Animation localAnimation4 = AnimationUtils.loadAnimation(
						this.context, R.anim.mypage_content_right_in);
				Animation localAnimation3 = AnimationUtils.loadAnimation(
						this.context, R.anim.mypage_content_left_out);
				// The incoming and outgoing listeners receive the target and current pages so they
				// can finish the lifecycle once each animation ends.
				localAnimation4.setAnimationListener(new IncomingPageAnimationListener(this, target));
				localAnimationListener = new OutgoingPageAnimationListener(this, cur);
				localAnimation3.setAnimationListener(localAnimationListener);
				View localView4 = cur.getVisibleContentView();
				localView4.startAnimation(localAnimation3);
				View localView5 = target.getVisibleContentView();
				this.container.removeView(localView5);
				this.container.addView(localView5);
				localView5.startAnimation(localAnimation4);
			} else {
				this.container.removeAllViews();
				cur.onPageUnload();
				View localView6 = target.getVisibleContentView();
				this.container.addView(localView6);
				target.onPageLoad();
				target.onResume();
				target.onInAnimationCompleted();
				cur.onPause();
			}
			// The index changes as soon as the transition starts, before any animation ends, so
			// the badge update and later clicks already see the new tab.
			this.currentIndex = index;
			updateCartBadge();
		}
	}

	@Override
	public final boolean isAnimating() {
		Logger.debug("MyFirstPage", "mIsAnimation = " + this.animating);
		return this.animating || super.isAnimating();
	}

	@Override
	public final boolean goBack(boolean paramBoolean) {
		boolean result = super.goBack(paramBoolean);
		if (!result) {
			int i = this.currentIndex;
			result = ((MyPage) this.tabs.get(i)).onBackPressed();
			if (!result) {
				if (i != 0) {
					setCurrentPage(true, 0);
					result = true;
				} else
					result = false;
			}
		}
		return result;
	}

	/**
	 * Load and unload are forwarded only to the current tab; the hidden tabs receive neither call.
	 */
	@Override
	public final void onPageLoad() {
		((MyPage) this.tabs.get(this.currentIndex)).onPageLoad();
	}

	@Override
	public final void onPageUnload() {
		((MyPage) this.tabs.get(this.currentIndex)).onPageUnload();
	}

	@Override
	public final void refresh() {
		this.context.getContentResolver().registerContentObserver(
				CommodityTable.commodityUri, true, this.carObserver);
		this.tabAdapter = new TabViewHolder(this, (byte) 0);
		this.container = ((RelativeLayout) findView(R.id.page_container));
		this.tabs = new ArrayList(4);

		MyMusicPage localMyMusicFramePage = new MyMusicPage(this.activity,
				this);
		this.tabs.add(localMyMusicFramePage);
		RecommendPage localMusicFramePage = new RecommendPage(this.activity,
				this);
		this.tabs.add(localMusicFramePage);
		HotWordPage localHotFrame = new HotWordPage(this.activity, this);
		this.tabs.add(localHotFrame);
		SettingsPage localSettingsPage = new SettingsPage(this.activity, this);
		this.tabs.add(localSettingsPage);
		// Before any content is added, the tab bar is synced to currentIndex, which is kept from
		// an earlier refresh.
		this.tabAdapter.selectTab(this.currentIndex);
		this.container.removeAllViews();
		MyPage localMyPage = getTab(this.currentIndex);
		View localView = localMyPage.getVisibleContentView();
		this.container.addView(localView);
		localMyPage.onPageLoad();
		localMyPage.onResume();
		if (this.cartBadge == null) {
			// The inflated badge view goes into a MyFloatView whose label is the view's
			// tab_mymusic TextView.
			View floatView = View
					.inflate(this.context, R.layout.float_view, null);
			this.cartBadge = new MyFloatView(this.activity);

			RelativeLayout parentLayout = new RelativeLayout(this.activity);
			parentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			this.cartBadge.addView(floatView, params);
			this.cartBadge.label = ((TextView) floatView
					.findViewById(R.id.tab_mymusic));

			RelativeLayout.LayoutParams relativelayoutparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// Default badge position: right edge minus the icon height, and screen bottom minus
			// the bottom offset, icon height, status bar height and a 20 px margin. Example: on a
			// 1080x1920 screen with iconHeight 100, bottomOffset 150 and statusBarHeight 50, this
			// gives x 980 and y 1600.
			int cartX = ScreenUtil.getScreenSize()[0] - this.cartBadge.iconHeight;
			int cartY = (int) (ScreenUtil.getScreenSize()[1] - this.cartBadge.bottomOffset
					- this.cartBadge.iconHeight - this.cartBadge.statusBarHeight - 20.0F);
			// These defaults are passed to AppPrefs.getCartPosition, and its returned pair becomes
			// the left and top margins.
			int[] paramPosition = AppPrefs.getCartPosition(cartX, cartY);
			relativelayoutparams.leftMargin = paramPosition[0];
			relativelayoutparams.topMargin = paramPosition[1];
			parentLayout.addView(this.cartBadge, relativelayoutparams);
			this.cartBadge.clampPosition();
			// The full-screen wrapper is added to activity root view 0, so the badge floats above
			// every tab's content.
			this.activity.getRootView(0).addView(parentLayout);
			updateCartBadge();
		}
	}

	@Override
	public final void onResume() {
		// Returning to this page recounts the cart, because the count may have changed while the
		// page was hidden.
		super.onResume();
		updateCartBadge();
	}

	@Override
	public final void recycle() {
		if (this.tabs != null) {
			Iterator localIterator = this.tabs.iterator();
			while (localIterator.hasNext()) {
				MyPage localMyPage = (MyPage) localIterator.next();
				localMyPage.recycle();
			}
		}
		if (this.carObserver != null) {
			this.context.getContentResolver().unregisterContentObserver(
					this.carObserver);
		}
		super.recycle();
	}
}
