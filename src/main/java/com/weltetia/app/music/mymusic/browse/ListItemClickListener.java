/*
 * Tap handler for PlaylistDetailPage's track list: it passes the page's whole item vector and the
 * tapped position to DialogFactory.playTrack.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.activity.MyPlayActivity;
import com.weltetia.app.music.dialogs.DialogFactory;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

    final PlaylistDetailPage page;

    ListItemClickListener(PlaylistDetailPage paramPlaylistDetailPage)
    {
        this.page = paramPlaylistDetailPage;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        // The page's activity must be a MyPlayActivity, or the cast throws ClassCastException.
        DialogFactory.playTrack((MyPlayActivity)page.activity, page.adapter.getItems(), paramInt, paramView, page, false);
    }

}
