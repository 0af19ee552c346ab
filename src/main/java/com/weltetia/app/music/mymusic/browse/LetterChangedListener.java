/*
 * Handles a letter picked on the side letter bar: it jumps the list to the first track under that
 * letter, shows the letter on the overlay and schedules the overlay's hide.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;

import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ui.StringCallback;

final class LetterChangedListener implements StringCallback {
    final AllMusicPage page;
    private LetterChangedListener(AllMusicPage page) {
        this.page = page;
    }
    LetterChangedListener(AllMusicPage page, byte colIndex) {
        this(page);
    }

    @Override
    public final void onResult(String String) {
        // Letters that have no track in indexMap do nothing.
        if (this.page.indexMap.get(String) != null) {
            int position = (Integer) this.page.indexMap
            .get(String);
            // The list's header comes before the tracks, so the track's list position is one more.
            page.listView.setSelection(position + page.listView.getHeaderViewsCount());
            this.page.overlayText.setText(this.page.sections[position]);
            this.page.overlayText.setVisibility(View.VISIBLE);
            this.page.alphaView.setVisibility(View.VISIBLE);
            Logger.debug("AllMusicPage","onTouchingLetterChanged"+" hideOverlay");
            // Each new letter restarts the hide delay, so the overlay disappears one second after
            // the last change.
            page.scheduleHideOverlay();
        }
    }
}
