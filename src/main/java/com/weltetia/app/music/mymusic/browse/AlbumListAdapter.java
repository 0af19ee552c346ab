/*
 * Binds album rows (MusicKey items) to the disc_item layout, reusing recycled rows through an
 * AlbumViewHolder stored as the view tag. Cover art goes through an ImageDownloader keyed on a
 * cache file path built from the album title. An ArtistImageUrlLoader for the row's item is
 * registered under that same path, so the downloader's key and the resolver's key always match.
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
import com.weltetia.app.music.mymusic.bean.MusicKey;
import com.weltetia.app.music.ui.ItemListAdapter;
import com.weltetia.app.music.ui.RootPage;

public final class AlbumListAdapter extends ItemListAdapter {
    public RootPage host;
    ImageDownloader imageLoader;
    
    public AlbumListAdapter(Context context, RootPage host) {
        super(context, null);
        this.host = host;
        // The small_album_art bitmap is decoded once per adapter and handed to the downloader for
        // every row.
        imageLoader = new ImageDownloader(this.context, BitmapFactory.decodeResource(context.getResources(), R.drawable.small_album_art));
    }
    
    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        MusicKey mKey = (MusicKey)getItem(i);
        AlbumViewHolder holder;
        if(view == null) {
            view = inflater.inflate(R.layout.disc_item, null);
            holder = new AlbumViewHolder(this);
            holder.titleView = (TextView)view.findViewById(R.id.titleView);
            holder.artistView = (TextView)view.findViewById(R.id.artistView);
            holder.coverView = (ImageView)view.findViewById(R.id.coverView);
            holder.backgroundView = (ImageView)view.findViewById(R.id.backgroundView);
            view.setTag(holder);
        } else {
            holder = (AlbumViewHolder)view.getTag();
        }
        holder.titleView.setText(((MusicKey) mKey).title);
        // The artist line shows the key's path field; ArtistImageUrlLoader likewise treats path as
        // the artist.
        holder.artistView.setText(((MusicKey) mKey).path);
        holder.backgroundView.setBackgroundResource(R.drawable.album_bg);
        // Cache key example: cacheDir + "/1_" + title, so an album titled Blue yields
        // cacheDir/1_Blue; two albums with the same title produce the same key.
        String filePath = (new StringBuilder()).append(ImageFileCache.cacheDir).append("/").append("1_").append(((MusicKey) mKey).title).toString();
        imageLoader.display(filePath, holder.coverView);
        // Runs on every bind, creating a fresh resolver for the row's current item each time the
        // view is reused.
        ImageDownloader.registerUrlResolver(filePath, new ArtistImageUrlLoader(this, mKey));
        return view;
    }
}
