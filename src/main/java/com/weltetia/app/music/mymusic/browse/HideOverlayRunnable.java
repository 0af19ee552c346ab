/*
 * Hides the floating letter overlay and the side letter bar of its AllMusicPage;
 * scheduleHideOverlay posts it after the delay, and onPageUnload posts it at once.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;

final class HideOverlayRunnable implements Runnable {
    final AllMusicPage page;
    private HideOverlayRunnable(AllMusicPage page) {
        this.page = page;
    }
    HideOverlayRunnable(AllMusicPage page, byte colIndex) {
        this(page);
    }

    @Override
    public final void run() {
        this.page.overlayText.setVisibility(View.GONE);
        this.page.alphaView.setVisibility(View.GONE);
    }
}
