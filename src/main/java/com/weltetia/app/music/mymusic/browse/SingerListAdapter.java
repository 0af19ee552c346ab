/*
 * Builds the rows of the singer list from one NameEntry per row: the title, a song count taken
 * from the entry's album field, a default icon and a cover image. The cover is displayed from a
 * cache file path keyed by singer title. A CoverUrlFetcher for that singer is registered with
 * ImageDownloader under the same path.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.lib.util.ImageFileCache;
import com.weltetia.app.music.mymusic.bean.NameEntry;
import com.weltetia.app.music.ui.ItemListAdapter;
import com.weltetia.app.music.ui.RootPage;

public final class SingerListAdapter extends ItemListAdapter {
    ImageDownloader imageLoader;
    public RootPage listener;

    public SingerListAdapter(Context context, RootPage listener) {
        super(context, null);
        this.listener = listener;
        // The default picture is decoded once here and handed to the loader for every row.
        imageLoader = new ImageDownloader(this.context,BitmapFactory.decodeResource(context.getResources(), R.drawable.default_pic));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parentView) {
        NameEntry item = (NameEntry) getItem(position);
        SingerRowHolder holder;
        // Rows are reused: a new view stores its holder as its tag, and a recycled view gives that
        // holder back.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.browse_album_item, null);
            holder =     new SingerRowHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.music_item_text1);
            holder.count = (TextView) convertView.findViewById(R.id.music_item_text2);
            holder.cover = (ImageView) convertView.findViewById(R.id.music_item_cover);
            holder.icon = (ImageView) convertView.findViewById(R.id.music_item_icon);
            convertView.setTag(holder);
        } else{
            holder = (SingerRowHolder) convertView.getTag();
        }
        holder.title.setText(item.title);
        holder.count.setText(item.album + "首歌曲");
        holder.icon.setBackgroundResource(R.drawable.default_pic2);
        // The path is the cache directory plus "/3_" and the singer title, so rows for the same
        // singer share one cached file.
        String path=ImageFileCache.cacheDir + "/3_"+item.title;
        this.imageLoader.display(path, holder.cover);
        ImageDownloader.registerUrlResolver(path, new CoverUrlFetcher(this, item));
        return convertView;
    }

}
