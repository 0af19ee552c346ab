/*
 * Reacts to swipes in the lyric pager. Landing on page 1 hides the page's hint and records in
 * AppPrefs that lyrics were shown, and any page selection restarts the lyric refresh loop.
 */
package com.weltetia.app.music.play;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.weltetia.app.music.AppPrefs;

/**
 * 歌词套入pager的页面变化监听
 * 
 */
public class LyricPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyPlayPage page;

	public LyricPageChangeListener(MyPlayPage page) {
        this.page = page;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		if (arg0 == 1) {
			page.hintView.setVisibility(View.GONE);
			AppPrefs.setLrcShown();
		}
		page.scheduleLrcRefresh();
	}
}
