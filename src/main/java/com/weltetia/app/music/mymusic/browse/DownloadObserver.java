/*
 * Keeps the download count in MyMusicPage's second row current: on each change under the download
 * table URI it counts the table's rows, stores the number under "num" at headerItems index 1, and
 * redraws the list.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.download.db.DownloadTable;

final class DownloadObserver extends DataChangeObserver {

    final MyMusicPage page;

    DownloadObserver(MyMusicPage mymusicpage)
    {
        super();
        page = mymusicpage;
    }

    @Override
    public final void onDataChanged()
    {
        DownloadDbManager.getInstance();
        Context context = page.context;
        Cursor cursor = context.getContentResolver().query(DownloadTable.CONTENT_URI, null, null, null, null);
        int i;
        // A null cursor counts as zero downloads; a non-null cursor is closed right after its
        // count is read.
        if(cursor != null)
        {
            i = cursor.getCount();
            cursor.close();
        } else
        {
            i = 0;
        }
        ((ContentValues)page.headerItems.get(1)).put("num", Integer.valueOf(i));
        page.adapter.notifyDataSetChanged();
    }
}
