/*
 * Per-cell view cache for RecommendSingerAdapter, kept in a grid cell's tag so getView skips
 * repeated findViewById lookups.
 */
package com.weltetia.app.music.adapter.online;

import android.widget.ImageView;
import android.widget.TextView;

final class RecommendViewHolder {

    public TextView label;
    public ImageView image;

    final RecommendSingerAdapter adapter;

    RecommendViewHolder(RecommendSingerAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
