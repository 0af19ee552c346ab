/*
 * Activity that hosts one RootPage. The subclass's setupPage must assign mPage before onCreate
 * passes its layout to setContentView. While the page animates, key and touch events are consumed.
 * Back presses go to open sub-pages first, then to the page's own handler, and only then to the
 * activity. On destroy the page is paused and recycled.
 */
package com.weltetia.app.music.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.ui.RootPage;

public abstract class MySinglePageActivity extends MyPlayActivity {

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (mPage.isAnimating()) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees the event only when no animation runs, and events it consumes
		// never reach the views.
		if (mPage.isAnimating() || mGestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected boolean doFillingBack() {
		// A page that can swipe back returns its own result. With a sub-page open the result is
		// false. Otherwise the activity finishes unless the page handles back itself.
		if (mPage.canSwipeBack()) {
			return mPage.goBack(false);
		}else if (mPage.hasSubPage()) {
			return false;
		} else {
			if (!mPage.onBackPressed()) {
				finish();
			}
			return true;
		}
		
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_animation_left,
                R.anim.out_animation_right);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ImageDownloader(this, null).clearCache();
		System.gc();
		setupPage();
		setContentView(mPage.getContentLayout());
	}

	@Override
	protected void onDestroy() {
		if (mPage != null) {
			mPage.onPause();
			mPage.recycle();
			mPage = null;
		}
    	mPage = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean res;
			RootPage page = mPage;
			if (page.hasSubPage()) {
				res = page.goBack(false);
			}else if (page.onBackPressed()) {
				res = true;
			}else{
				res = false;
			}
			if (res) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// notify current page about resume event.
		if (mPage != null) {
			mPage.onResume();
		}
	}
	
	/**
	 * setup page to be shown.
	 */
	protected abstract void setupPage();
	
	/**
	 * root page of current activity.
	 */
	protected RootPage mPage;

}
