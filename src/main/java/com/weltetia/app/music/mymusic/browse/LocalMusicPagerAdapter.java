/*
 * Feeds LocalMusicTabPage's child pages into a ViewPager through the View-based PagerAdapter
 * callbacks. Each position maps to the same index in page.pages. The object returned for a
 * position is that page's content view itself, which is why isViewFromObject compares by identity.
 * instantiateItem attaches and loads a child, and destroyItem detaches and unloads it; no pager
 * state is saved or restored.
 */
package com.weltetia.app.music.mymusic.browse;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.ui.MyPage;

final class LocalMusicPagerAdapter extends PagerAdapter {

    final LocalMusicTabPage page;

    LocalMusicPagerAdapter(LocalMusicTabPage localmusicpage)
    {
        super();
        page = localmusicpage;
    }

    @Override
    public final void destroyItem(View view, int i, Object obj)
    {
    	StringBuilder stringbuilder = (new StringBuilder()).append("destroyItem position = ").append(i);
    	Logger.info("MyLocalMusicPage", stringbuilder.toString());
        // Removing the view does not recycle the page. onPageUnload is called on it after the removal.
        MyPage mypage = (MyPage)page.pages.get(i);
        View view1 = mypage.getVisibleContentView();
        ViewPager viewpager = (ViewPager)view;
        viewpager.removeView(view1);
        mypage.onPageUnload();
    }

    @Override
    public final void finishUpdate(View view)
    {
    }

    @Override
    public final int getCount()
    {
        // The count comes from the title array, so pages must hold at least as many entries as
        // TAB_TITLES (four) or get(i) fails.
        return LocalMusicTabPage.TAB_TITLES.length;
    }

    @Override
    public final CharSequence getPageTitle(int i)
    {
        // The modulo keeps the index inside the title array; for any position below getCount it
        // leaves the position unchanged, e.g. 2 % 4 = 2.
        return LocalMusicTabPage.TAB_TITLES[i % LocalMusicTabPage.TAB_TITLES.length].toUpperCase();
    }

    @Override
    public final Object instantiateItem(View view, int i)
    {
    	StringBuilder stringbuilder = (new StringBuilder()).append("instantiateItem position = ").append(i);
    	Logger.info("MyLocalMusicPage", stringbuilder.toString());
        MyPage mypage = (MyPage)page.pages.get(i);
        View view1 = mypage.getVisibleContentView();
        ViewPager viewpager = (ViewPager)view;
        // The view is added first and then onPageLoad runs, so a child page initialises again each
        // time its tab is created.
        viewpager.addView(view1);
        mypage.onPageLoad();
        return view1;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj)
    {
        // Identity matches because instantiateItem returns the very view it added to the pager.
        return view == obj;
    }

    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classloader)
    {
    }

    @Override
    public final Parcelable saveState()
    {
        // Returning null means nothing about the pager is kept when state is saved, and
        // restoreState ignores what it is given.
        return null;
    }

    @Override
    public final void startUpdate(View view)
    {
    }
}
