/*
 * Forwards a tap on a SongListHeader's play row to its playButton, so the row acts like the
 * button. playButton is assigned in bindViews right after this listener is attached, before any
 * tap can arrive.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

final class PlayRowClickListener implements View.OnClickListener {

    final SongListHeader header;
    
     PlayRowClickListener(SongListHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.playButton.performClick();
    }
}
