/*
 * Loads one row per artist off the main thread for a SingerPage. The rows are then pushed into the
 * page's adapter, or the page shows a no-data view whose retry opens the music guide.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.ui.MissionState;

import java.util.Vector;

final class ArtistLoadTask extends BackgroundTask {

    ArtistLoadTask(SingerPage page) {
        owner = page;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        MusicDatabase.getInstance();
        // The result is the text type = 0) group by ( artist. Its unbalanced parentheses only form
        // valid SQL if the query places the selection inside a pair of parentheses.
        final String groupBy = new StringBuilder("type = 0").append(") group by ( ")
                .append("artist").toString();
        return MediaEntityTable.queryMediaInfos(owner.activity,
                new String[] {
                        "artist", "artist_key", "album", "title", "count(artist)"
                }, groupBy, "artist_key  COLLATE LOCALIZED asc");
    }

    @Override
    protected final void onPostExecute(Object object) {
        Vector<MusicTrack> list = (Vector<MusicTrack>) object;
        // Results that arrive after the page has finished are dropped, so views that are gone are
        // never touched.
        if (owner.isFinished) {
            return;
        }

        if (list == null) {
            owner.listView.setVisibility(View.GONE);
            owner.showErrorRetry(MissionState.NO_DATA, new GuideClickListener(this));
        } else {
            owner.hideErrorView();
            owner.listView.setVisibility(View.VISIBLE);
        }
        // The adapter receives the list even when it is null, so stale rows are cleared when there
        // is no data.
        owner.adapter.setItems(list);
        owner.adapter.notifyDataSetChanged();
    }

    final SingerPage owner;

}
