/*
 * Long-press handler for PlaylistDetailPage's list: it toggles the expanded state of the pressed
 * track in the page's adapter.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.data.model.MusicTrack;

final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final PlaylistDetailPage page;

    ListItemLongClickListener(PlaylistDetailPage paramPlaylistDetailPage)
    {
        this.page = paramPlaylistDetailPage;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        if(page.adapter != null)
            page.adapter.toggleExpanded((MusicTrack)page.adapter.getItems().elementAt(i));
        // Returns true even when the adapter is null, so the long press is always consumed and no
        // click follows it.
        return true;
    }

}
