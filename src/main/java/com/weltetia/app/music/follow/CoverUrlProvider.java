/*
 * Resolves a picture URL for a track by asking MusicRequests for picture data and taking the
 * listUrl of the first singer entry.
 */
package com.weltetia.app.music.follow;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.data.model.SingerMusic;
import com.weltetia.app.music.data.model.SingerSearchResult;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.util.UrlResolver;

/**
 * 专辑封面下载URL提供类
 */
final class CoverUrlProvider extends UrlResolver
{
    private final MusicTrack product;

    CoverUrlProvider(MusicTrack product)
    {
        this.product = product;
    }

    @Override
    public String getUrl()
    {
        // Stays null when the track is null, the lookup returns nothing, or the singer list is
        // null or empty, so callers must handle a null URL.
        String url = null;
        if (product != null)
        {
            SingerSearchResult info = MusicRequests.fetchPicture(product);
            if (info != null)
            {
                if (info.singers != null && !info.singers.isEmpty())
                {
                    url = ((SingerMusic) info.singers.get(0)).listUrl;
                }
            }
        }
        return url;
    }
}//CoverUrlProvider
