/*
 * On any change under the media URI, recounts the entries matching "type = 0" through
 * MusicDatabase.count, stores the number under num in MyMusicPage's row 0, and redraws the list.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;

import com.weltetia.app.music.mymusic.media.MusicDatabase;

final class SongCountObserver extends DataChangeObserver {

    final MyMusicPage page;

    SongCountObserver(MyMusicPage mymusicpage)
    {
        super();
        page = mymusicpage;
    }

    @Override
    public final void onDataChanged()
    {
        MusicDatabase.getInstance();
        ((ContentValues)page.headerItems.get(0)).put("num", Integer.valueOf(MusicDatabase.count(page.context, "*", "type = 0")));
        page.adapter.notifyDataSetChanged();
    }
}
