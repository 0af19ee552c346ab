/*
 * Caches one card row's container, title, price and button views; CardListAdapter creates it at
 * inflation and retrieves it from the view tag on reuse.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public final class CardViewHolder {
    public View container;
    public TextView titleView;
    public TextView priceView;
    public ImageButton playButton;
    final CardListAdapter adapter;
    
    protected CardViewHolder(CardListAdapter adapter) {
        this.adapter = adapter;
    }
}
