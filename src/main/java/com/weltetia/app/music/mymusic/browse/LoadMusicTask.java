/*
 * Loads all tracks for AllMusicPage off the main thread, then installs them. doInBackground reads
 * the list from MusicDatabase and marks the playing song. onPostExecute toggles the empty view,
 * rebuilds the page's sections and indexMap from the tracks' sort keys, and hands the list to the
 * adapter. indexMap is built from runs of equal keys, so it assumes the tracks come grouped by
 * sort key.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;

import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.ui.MissionState;

import java.util.HashMap;
import java.util.Vector;

public final class LoadMusicTask extends BackgroundTask {
    final AllMusicPage page;

    public LoadMusicTask(AllMusicPage paramMusicListFragment) {
        this.page = paramMusicListFragment;
    }


    @Override
    protected final Object doInBackground(Object... paramVarArgs) {
        // A passed vector is used as it is and the loading indicator is turned off; with no
        // argument or a null first element, the tracks are read from the database.
        Vector vector = paramVarArgs==null?null:(Vector) paramVarArgs[0];
        if ((vector == null)) {
            vector=MusicDatabase.getInstance().getAllTracks(page.activity);
            page.markCurrentSong(vector);
            return vector;
        } else {
            this.showLoading = false;
            return vector;
        }
    }
    
    @Override
    protected final void onPostExecute(Object data) {
        Vector vector = (Vector) data;
        try {
            // An empty or missing list hides the header and shows the no-data view, whose click
            // goes to SongGuideClickListener.
            if(vector==null||vector.size()==0){
                View view = page.contentView.findViewById(R.id.list_header);
                view.setVisibility(View.GONE);
                page.showErrorRetry(
                        MissionState.NO_DATA,new SongGuideClickListener(this)
                );
            }else{
                page.hideErrorView();
                View view = page.contentView.findViewById(R.id.list_header);
                view.setVisibility(View.VISIBLE);
            }
            if (vector != null) {
                // Map each sort key to the position of its first track
                page.indexMap = new HashMap();
                page.sections = new String[vector.size()];
                int i = 0;
                while (i < vector.size()) {
                    String localObject = ((MusicTrack) vector.get(i)).sortKey;

                    String str = " ";
                    // The first track is compared with a single space, so it starts a run unless
                    // its own key is a space. Keys [A, A, B] give indexMap {A:0, B:2} and sections
                    // [A, A, B].
                    if (i - 1 >= 0) {
                        str = ((MusicTrack) vector.get(i - 1)).sortKey;
                    }
                    if (!str.equals(localObject)) {
                        page.indexMap.put(localObject,i);
                    }
                    page.sections[i] = localObject;
                    i++;
                }
            }
            // The first load creates the adapter and attaches it to the list; later loads only
            // swap its items.
            if (page.adapter == null) {
                page.adapter = new MusicListAdapter(page, page.listView);
                page.adapter.setItems(vector);
                page.listView.setAdapter(page.adapter);
            } else{
                page.adapter.setItems(vector);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
