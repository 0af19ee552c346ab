/*
 * Binds one playlist cell of a RecommendAdapter row and opens its album page on tap. bind fills
 * the views and stores the playlist as the view tag, and onClick reads that tag back to start
 * AlbumInfoPage.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.StatisticsAgent;
import com.weltetia.app.music.model.ProductDetail;
import com.weltetia.app.music.lib.util.Logger;

/**
 * 封装了一个歌单
 * 
 */
final class ItemHolder implements View.OnClickListener {

    ItemHolder(RecommendAdapter owner) {
        this.owner = owner;
    }

    View itemView;
    ImageView coverView;
    TextView titleView;
    TextView subtitleView;
    final RecommendAdapter owner;

    public void bind(ProductDetail playlist) {
        // A null playlist means the odd last slot of a row; INVISIBLE rather than GONE keeps its
        // space so the left cell keeps its half width.
        if (playlist == null) {
            itemView.setVisibility(View.INVISIBLE);
            return;
        } else {
            itemView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(this);
            itemView.setTag(playlist);
        }
        // Wide screens load the cover from priceText and others from subtitle, matching the larger
        // cover size set by resizeItemCover.
        if (owner.wideScreen) {
            owner.imageLoader.display(playlist.priceText, coverView);
        } else {
            owner.imageLoader.display(playlist.subtitle, coverView);
        }
        titleView.setText(playlist.imageUrl);
        subtitleView.setText(playlist.linkUrl);
    }

    @Override
    public void onClick(View v) {
        // Records the tap with the analytics agent before navigating.
        StatisticsAgent.onEvent(owner.context, "phtj_zt_pv");
        Logger.log("RecommendPage", "position onClick = "
                + owner.owner.listView.getSelectedItemPosition());
        // The tag set in bind supplies the playlist, so one listener per holder serves whichever
        // playlist the recycled view now shows.
        ProductDetail playlist = (ProductDetail) v.getTag();
        AlbumInfoPage details = new AlbumInfoPage(owner.owner.activity,
                owner.owner.host);
        details.setPlaylist(playlist);
        owner.owner.startPage(details);
    }
}
