/*
 * A plain holder with no behaviour; owner is the SingerListAdapter passed to the constructor.
 */
package com.weltetia.app.music.mymusic.browse;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one singer row.
 */
final class SingerRowHolder {
    TextView count;
    ImageView cover;
    ImageView icon;
    TextView title;
    final SingerListAdapter owner;
    SingerRowHolder(SingerListAdapter owner) {
        this.owner=owner;
    }
}
