/*
 * Plays the whole track list, starting at the clicked track.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.activity.MyPlayActivity;
import com.weltetia.app.music.dialogs.DialogFactory;

final class SongClickListener implements AdapterView.OnItemClickListener {
    final AllMusicPage page;
    SongClickListener(AllMusicPage page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView,
            View paramView, int paramInt, long paramLong) {
        
            // Subtracting one skips the header at row 0, so a header click gives -1, the same
            // index that the header's play button passes.
            DialogFactory.playTrack((MyPlayActivity)page.activity, page.adapter.getItems(), paramInt-1, paramView,page,false);
        
    }
}
