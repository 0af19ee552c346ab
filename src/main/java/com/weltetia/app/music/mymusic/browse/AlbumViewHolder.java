/*
 * Holds the four views of one album row, so AlbumListAdapter finds them once per inflated view and
 * reuses them through the view tag.
 */
package com.weltetia.app.music.mymusic.browse;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumViewHolder {
    ImageView backgroundView;
    TextView artistView;
    ImageView coverView;
    TextView titleView;
    final AlbumListAdapter adapter;
    
    AlbumViewHolder(AlbumListAdapter adapterobj) {
        adapter = adapterobj;
    }
}
