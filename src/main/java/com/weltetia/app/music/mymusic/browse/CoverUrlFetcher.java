package com.weltetia.app.music.mymusic.browse;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.data.model.SingerMusic;
import com.weltetia.app.music.data.model.SingerSearchResult;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.util.UrlResolver;

/**
 * Resolves a singer cover URL through a picture search.
 */
final class CoverUrlFetcher extends UrlResolver {
    final SingerListAdapter adapter;
    CoverUrlFetcher(SingerListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final String getUrl() {
        MusicTrack track = new MusicTrack();
        track.artist = track.artistName;
        SingerSearchResult obtain = MusicRequests
        .fetchPicture(track);
        String imageUrl = null;
        // Takes the first singer's list image; null when the search fails or finds nobody.
        if ((obtain != null) && (obtain.singers != null) && (!obtain.singers.isEmpty()))
            imageUrl = ((SingerMusic) obtain.singers.get(0)).listUrl;
        return imageUrl;
    }
}
