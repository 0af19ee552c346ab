/*
 * Resolves a URL for a track by fetching its picture search result and returning the first singer
 * entry's listUrl. It returns null for a null track, a null result, a null singer list or an empty
 * singer list.
 */
package com.weltetia.app.music.play;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.data.model.SingerMusic;
import com.weltetia.app.music.data.model.SingerSearchResult;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.util.UrlResolver;

final class SongTitleProvider extends UrlResolver {

	private final MusicTrack song;

	SongTitleProvider(MusicTrack paramMusicInfo) {
		this.song = paramMusicInfo;
	}

	public final String getUrl() {
		String url = null;
		if (this.song != null) {
			SingerSearchResult albumUrl = MusicRequests
					.fetchPicture(this.song);
			if ((albumUrl != null) && (albumUrl.singers != null)
					&& (!albumUrl.singers.isEmpty())) {
				url = ((SingerMusic) albumUrl.singers.get(0)).listUrl;
			}
		}
		return url;
	}
}
