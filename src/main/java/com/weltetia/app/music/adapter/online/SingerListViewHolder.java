/*
 * Row view cache for SingerListAdapter, kept in the row's tag. singer is rewritten on each bind so
 * SingerListAdapter.singerOf can find a row's Album.
 */
package com.weltetia.app.music.adapter.online;

import android.widget.TextView;

final class SingerListViewHolder {
    TextView label;
    Object singer; // relative singer

    final SingerListAdapter adapter;

    SingerListViewHolder(SingerListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
