/*
 * On any change under the playlists URI, rebuilds the playlist part of MyMusicPage's rows the same
 * way HeaderLoadTask.onPostExecute does. Rows past index 5 are dropped, rows 2 and 3 are set from
 * the first two query entries, the remaining entries are appended as playlists, and the list is
 * redrawn.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;

import com.weltetia.app.music.mymusic.media.PlaylistQuery;

import java.util.Vector;

final class PlaylistObserver extends DataChangeObserver {

    final MyMusicPage page;

    PlaylistObserver(MyMusicPage mymusicpage)
    {
        super();
        page = mymusicpage;
    }

    @Override
    public final void onDataChanged()
    {
        page.headerItems.trimToSize();
        int i = page.headerItems.size();
        if(i > 6)
        {
            // Removal runs from the last index downward so the indices still to be visited do not
            // shift; for example, size 8 removes index 7 and then index 6.
            for(int j = i - 1; j > 5; j--)
                page.headerItems.remove(j);

        }
        PlaylistQuery.getInstance();
        Vector vector = PlaylistQuery.queryPlaylists(page.context);
        // The query must return at least two entries, because the first two are counts rather than
        // playlists.
        ContentValues contentvalues = (ContentValues)vector.remove(0);
        ((ContentValues)page.headerItems.get(2)).put("num", contentvalues.getAsInteger("num"));
        ContentValues contentvalues1 = (ContentValues)vector.remove(0);
        ((ContentValues)page.headerItems.get(3)).put("num", contentvalues1.getAsInteger("num"));
        page.headerItems.addAll(vector);
        page.adapter.notifyDataSetChanged();
    }
}
