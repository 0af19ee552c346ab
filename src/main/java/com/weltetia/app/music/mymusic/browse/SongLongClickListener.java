/*
 * Toggles the expanded state of a long-pressed track row in AllMusicPage's adapter.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.data.model.MusicTrack;

final class SongLongClickListener implements AdapterView.OnItemLongClickListener {
    final AllMusicPage page;
    SongLongClickListener(AllMusicPage page) {
        this.page = page;
    }

    @Override
    public final boolean onItemLongClick(AdapterView paramAdapterView,
            View paramView, int paramInt, long paramLong) {
        // Row 0 is the header, and returning false there leaves the press unconsumed. Other rows
        // map to track index position minus one, and returning true consumes the press.
        if(paramInt==0){
            return false;
        }
        if (this.page.adapter !=null ) {           
            this.page.adapter.toggleExpanded((MusicTrack) this.page.adapter.getItems().elementAt(paramInt-1));
        }
        return true;
    }
}
