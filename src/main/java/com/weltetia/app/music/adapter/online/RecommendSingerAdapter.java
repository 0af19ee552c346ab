/*
 * Grid adapter for recommended singers that shows at most eight Albums from the list given to
 * setItems. Each cell shows the title and a cover loaded through an ImageDownloader that is seeded
 * with a default cover. Cells are reused through a RecommendViewHolder kept in the view's tag.
 */
package com.weltetia.app.music.adapter.online;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.model.Album;
import com.weltetia.app.music.follow.CoverBitmaps;
import com.weltetia.app.music.lib.util.ImageDownloader;

import java.util.ArrayList;

final class RecommendSingerAdapter extends BaseAdapter {

    final SingerListPage owner;
    private final int maxCount;
    private ArrayList items;
    private ImageDownloader imageLoader;

    public RecommendSingerAdapter(SingerListPage owner) {
        this.owner = owner;
        // Upper bound on cells shown, matching the pageRows of 8 that loadRecommend asks for.
        this.maxCount = 8;
        this.items = new ArrayList();
        this.imageLoader = new ImageDownloader(owner.context,
                CoverBitmaps.createDefaultCover());
    }

    public void setItems(ArrayList list) {
        // Keeps the caller's list itself rather than a copy of it.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the count: a list of 12 gives 8 cells, a list of 5 gives 5.
        return items.size() > maxCount ? maxCount : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.context).inflate(R.layout.recommend_grid_item, null);
            RecommendViewHolder holder = new RecommendViewHolder(this);
            holder.label = (TextView)convertView.findViewById(R.id.option_title);
            holder.image = (ImageView)convertView.findViewById(R.id.photo_idr);
            convertView.setTag(holder);
        }

        // The holder is read from the tag for fresh and recycled views alike, so every cell gets
        // its text and image bound again for its current position.
        RecommendViewHolder holder = (RecommendViewHolder)convertView.getTag();
        Album album = (Album)items.get(position);

        holder.label.setText(album.title);
        imageLoader.display(album.imageUrl, holder.image);
        return convertView;
    }

}
