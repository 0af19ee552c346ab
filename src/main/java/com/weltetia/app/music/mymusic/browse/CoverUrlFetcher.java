/*
 * Supplies a singer's cover image URL on demand: getUrl() builds a MusicTrack from the singer row,
 * asks MusicRequests.fetchPicture for matching singers and returns the first one's listUrl.
 * SingerListAdapter registers one of these per row with ImageDownloader, under that row's cache
 * path.
 */
package com.weltetia.app.music.mymusic.browse;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.data.model.SingerMusic;
import com.weltetia.app.music.data.model.SingerSearchResult;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.util.UrlResolver;
import com.weltetia.app.music.mymusic.bean.NameEntry;

final class CoverUrlFetcher extends UrlResolver {
    final SingerListAdapter adapter;
    private final NameEntry item;
    CoverUrlFetcher(SingerListAdapter adapter, NameEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final String getUrl() {
        MusicTrack track = new MusicTrack();
        // The singer row's title is the artist; its key holds one of the artist's titles and its
        // path that track's album.
        track.artist = item.title;
        track.title = item.key;
        track.album = item.path;
        SingerSearchResult obtain = MusicRequests
        .fetchPicture(track);
        // Null comes back when the request gives no result, no singer list or an empty one.
        String imageUrl = null;
        if ((obtain != null) && (obtain.singers != null) && (!obtain.singers.isEmpty()))
            imageUrl = ((SingerMusic) obtain.singers.get(0)).listUrl;
        return imageUrl;
    }
}
