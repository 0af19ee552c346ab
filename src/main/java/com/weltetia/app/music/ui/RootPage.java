/*
 * Base page that keeps a stack of child pages shown over its own content. popWithAnimation lets
 * the top page handle back, pops it (and optionally every page below it), then animates the popped
 * page out and the new top page, or the root itself, in. EnterAnimationListener and
 * ExitAnimationListener finish each side. getVisibleContentView, isAnimating and canSwipeBack
 * forward to the top page when there is one. recycle tears down every stacked page before the
 * root.
 */
package com.weltetia.app.music.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.util.Logger;

import java.util.Stack;

public abstract class RootPage extends MyPage {
	/**
	 * Created by the first pushPage; readers here treat null and empty alike as having no
	 * sub-page.
	 */
	private Stack pageStack;// 回退链表
	protected boolean keepOnBack;
	protected ViewGroup contentLayout;// 内容显示framework layout

	public RootPage(MyActivity myActivity) {
		super(myActivity);
		keepOnBack = false;
		pageStack = null;
		// Match-parent in both dimensions, so it fills its parent.
		contentLayout = new RelativeLayout(myActivity);
		contentLayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
		// The root is its own host, so popWithAnimation falls back to it when the stack empties.
		host = this;
		inflateLayout();
	}

	/**
	 * 获取栈顶页
	 */
	public final MyPage getTopPage() {
		return pageStack == null || pageStack.isEmpty() ? null : (MyPage) pageStack.peek();

	}

	/**
	 * 是否存在子页（压栈页)
	 */
	public final boolean hasSubPage() {
		return pageStack == null || pageStack.isEmpty() ? false : true;
	}

	/**
	 * 获取内容布局实例
	 */
	public final ViewGroup getContentLayout() {
		// A layout is scheduled on every call, before the layout is returned.
		scheduleLayout();
		return contentLayout;
	}

	public final boolean forceBack() {
		Logger.log("MyRootPage", "forceBack");
		// Forcing pops the top page even when its onBackPressed returns true.
		return popWithAnimation(true, false);
	}

	@Override
	public void showAddToCartAnimation(View view) {
		// empty
	}

	@Override
	public boolean isAnimating() {
		// While a sub-page exists, only the top page's flag counts.
		return hasSubPage() ? getTopPage().isAnimating() : animating;
	}

	public boolean goBack(boolean removeAll) {
		// Without force, a page that handles back itself stays on the stack.
		return popWithAnimation(false, removeAll);
	}

	/**
	 * 更新栈顶页
	 */
	public final boolean popWithAnimation(boolean force, boolean removeAll) {
		MyPage currentPage = null;
		MyPage nextPage = null;
		currentPage = getTopPage();
		if (currentPage != null) {
			// A true result means the page handled back. A normal back stops here and reports it
			// as handled. A forced back pops the page anyway but leaves the pages below it in
			// place, even when removeAll is set.
			if (currentPage.onBackPressed()) {
				Logger.log("MyRootPage", "1111111111");
				if (!force)
					return true;
				popPage();
			} else {
				Logger.log("MyRootPage", "22222222222");
				popPage();
				if (removeAll) {
					// Every page below is unloaded, detached and recycled at once, without
					// animation, so the root becomes the next page.
					for (MyPage page = popPage(); page != null; page = popPage()) {
						page.onPageUnload();
						page.removeContentView();
						page.recycle();
					}
				}
			}
		}
		Logger.log("MyRootPage", "333333333333");
		nextPage = getTopPage();
		// With the stack empty, the root is the page revealed.
		if (nextPage == null) {
			Logger.log("MyRootPage", "nextPage == null 66666");
			nextPage = host;
		}
		// With no top page there is nothing to go back from, so nothing animates and false is
		// returned.
		if (currentPage == null)
			return false;
		// Each flag is cleared when its own animation finishes: the entering page's in
		// EnterAnimationListener, the leaving page's in ExitFinishRunnable.
		currentPage.animating = true;
		nextPage.animating = true;
		Animation exitToEnterAnimation = AnimationUtils.loadAnimation(context, R.anim.exit_to_enter_1px);
		Animation enterToExitAnimation = AnimationUtils.loadAnimation(context, R.anim.enter_to_exit_1px);
		exitToEnterAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		exitToEnterAnimation.setAnimationListener(new EnterAnimationListener(this, nextPage));
		enterToExitAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		enterToExitAnimation.setAnimationListener(new ExitAnimationListener(this, currentPage));
		// The leaving view starts its exit first. The next page is entered and its view attached
		// before its enter animation starts. When the next page is the root, getVisibleContentView
		// returns its own contentView, because the stack is now empty.
		currentPage.getVisibleContentView().startAnimation(enterToExitAnimation);
		nextPage.onEnter();
		nextPage.addContentView();
		nextPage.getVisibleContentView().startAnimation(exitToEnterAnimation);
		return true;
	}

	/**
	 * 设置content内容
	 */
	@Override
	public final void setContentView(View view) {
		// Besides storing the view, the root attaches it at once through addContentView.
		super.setContentView(view);
		addContentView();
	}

	@Override
	public final boolean canSwipeBack() {
		// The root alone cannot swipe back; only a stacked page can allow it.
		return hasSubPage() ? getTopPage().canSwipeBack() : false;
	}

	@Override
	public void onResume() {
		// Only the visible page is reloaded, the top page if any, otherwise the root, before
		// MyPage's onResume runs.
		MyPage currentPage = getTopPage();
		if (currentPage == null)
			onPageLoad();
		else
			currentPage.onPageLoad();
		super.onResume();
	}

	/**
	 * 删除所有的页面
	 */
	@Override
	public void recycle() {
		Logger.log("MyRootPage", "removeAllPage");
		if (pageStack != null && pageStack.size() > 0) {
			Logger.log("MyRootPage", "removeAllPage" + pageStack.size());
			// Pages are popped from the top down. Each one's loading indicator is hidden, then it
			// is detached, unloaded and recycled; null entries are skipped.
			do {
				if (pageStack.size() <= 0)
					break;
				MyPage page = (MyPage) pageStack.pop();
				if (page != null) {
					page.hideLoading();
					page.removeContentView();
					page.onPageUnload();
					page.recycle();
				}
			} while (true);
			pageStack.clear();
		}
		// Child pages are torn down before the root's own recycle.
		super.recycle();
	}

	/**
	 * 添加页面
	 */
	public final void pushPage(MyPage page) {
		if (pageStack == null)
			pageStack = new Stack();
		// Only records the page; attaching its view or animating it is left to the caller.
		pageStack.push(page);
	}

	/**
	 * 获取并删除页面
	 */
	public final MyPage popPage() {
		Logger.log("MyRootPage", "pop page = ");
		// Returns null rather than throwing when nothing is stacked.
		return pageStack == null || pageStack.isEmpty() ? null : (MyPage) pageStack.pop();
	}

	/**
	 * 获取内容显示area layout
	 */
	@Override
	public final View getVisibleContentView() {
		Logger.log("MyRootPage", "getContentView MyRootPage");
		Logger.log("MyRootPage", "getContentView hasSubPage() = " + hasSubPage());
		scheduleLayout();
		// A layout is scheduled first, then the top page's view is returned, or the root's content
		// view when the stack is empty.
		return hasSubPage() ? getTopPage().getVisibleContentView() : contentView;
	}
}
