/*
 * Supplies a cover-image URL for one album row. It builds a MusicTrack from the row's MusicKey,
 * asks MusicRequests.fetchPicture for singer matches and returns the first match's listUrl, or
 * null. AlbumListAdapter registers one per bound row under that row's cache path.
 */
package com.weltetia.app.music.mymusic.browse;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.data.model.SingerMusic;
import com.weltetia.app.music.data.model.SingerSearchResult;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.UrlResolver;
import com.weltetia.app.music.mymusic.bean.MusicKey;

final class ArtistImageUrlLoader extends UrlResolver {
    final AlbumListAdapter adapter;
    private final MusicKey item;
    
    ArtistImageUrlLoader(AlbumListAdapter adapter, MusicKey item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public final String getUrl() {
        // The key's fields are mapped crosswise: path becomes artist, album becomes title and
        // title becomes album, matching how AlbumListAdapter shows path as the artist line.
        MusicTrack track = new MusicTrack();
        track.artist = item.path;
        track.title = item.album;
        track.album = item.title;
        Logger.log("setGetHttpUrlListener", (new StringBuilder()).append("item.artist = ").append(track.artist).toString());
        Logger.log("setGetHttpUrlListener", (new StringBuilder()).append("item.title = ").append(track.title).toString());
        Logger.log("setGetHttpUrlListener", (new StringBuilder()).append("item.album = ").append(track.album).toString());
        SingerSearchResult result = MusicRequests.fetchPicture(track);
        
        String url = null;
        // A null result, a null singer list or an empty list all give null; otherwise only the
        // first singer is used.
        if (result != null && result.singers != null && !result.singers.isEmpty()) {
        	url = ((SingerMusic)result.singers.get(0)).listUrl;
        }
        return url;
    }
}
