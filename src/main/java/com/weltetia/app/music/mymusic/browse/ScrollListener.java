/*
 * Shows the letter overlay for the top visible row while the list is scrolling, and schedules the
 * overlay's hide when scrolling stops; it shows nothing once the page is finished.
 */
package com.weltetia.app.music.mymusic.browse;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.weltetia.app.music.lib.util.Logger;

final class ScrollListener implements OnScrollListener {
    int scrollState;
    final AllMusicPage page;
    ScrollListener(AllMusicPage page) {
        this.page = page;
        scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    }

    @Override
    public final void onScroll(AbsListView paramAbsListView, int paramInt1,
            int paramInt2, int paramInt3) {
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
            if(!page.isFinished){
                Logger.debug("AllMusicPage","onScroll"+" showAlpha");
                page.showOverlay(paramInt1);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView,
            int paramInt) {
        // Only the move from idle to moving and the return to idle are recorded. A change between
        // two moving states, such as touch scroll to fling, keeps the first state, which is enough
        // because onScroll only tests for idle.
        if (paramInt != OnScrollListener.SCROLL_STATE_IDLE
                && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                scrollState = paramInt;
        } else if (paramInt == OnScrollListener.SCROLL_STATE_IDLE) {
            scrollState = paramInt;
            Logger.debug("AllMusicPage","setOnScrollListener"+" hideOverlay");
            page.scheduleHideOverlay();
        }
    }
}
