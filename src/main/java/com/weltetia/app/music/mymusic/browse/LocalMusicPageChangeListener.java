/*
 * Reacts to tab changes in LocalMusicTabPage's pager by logging the position and telling the first
 * page, an AllMusicPage, whether it is the selected one. The scroll callbacks do nothing.
 */
package com.weltetia.app.music.mymusic.browse;

import com.weltetia.app.music.lib.util.Logger;

final class LocalMusicPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final LocalMusicTabPage page;

    LocalMusicPageChangeListener(LocalMusicTabPage localmusicpage)
    {
        super();
        page = localmusicpage;
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
        StringBuilder stringbuilder = (new StringBuilder()).append("onPageSelected arg0 = ").append(i);
        Logger.info("MyLocalMusicPage", stringbuilder.toString());
        // pages stays null until refresh builds it, so an earlier selection is only logged.
        // Position 0 marks the first page selected and any other position clears it; selecting tab
        // 2, for example, passes false.
        if(page.pages != null)
        {
            AllMusicPage allmusicpage = (AllMusicPage)page.pages.get(0);
            boolean flag;
            if(i == 0)
                flag = true;
            else
                flag = false;
            allmusicpage.setSelected(flag);
        }
    }
}
