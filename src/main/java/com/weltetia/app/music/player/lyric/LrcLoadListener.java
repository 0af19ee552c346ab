/*
 * Turns a lyric search HTTP reply into a result for the loader's listeners. onHttpComplete swaps
 * the raw JSON in task.result for an LrcResponse before calling the base handler, and onComplete
 * casts task.result to LrcResponse, so that swap must come first. Op codes are 1 with a parsed
 * Lyric, 0 when the server reports none, -1 for other empty replies and 2 for a failed request or
 * missing body; several candidates open a chooser instead.
 */
package com.weltetia.app.music.player.lyric;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.util.Logger;

import java.lang.ref.SoftReference;
import java.util.Vector;

import org.json.JSONObject;

final class LrcLoadListener extends HttpResponseHandler {
	final private LyricLoader service;
	LrcLoadListener(final LyricLoader s) {
		service = s;
	}
	
	@Override
	public final void onComplete(HttpTask task) {
		// Once the activity is destroyed, no listener is notified.
		if (task == null || service.activity.isDestroy) return;
		
		final MusicTrack request = (MusicTrack)task.extra;
		
		if (task.statusCode == 0) {
			final LrcResponse response = (LrcResponse)task.result;
			if (response == null) {
				LyricLoader.notifyLoadListeners(service, 2, null, request);
				return;
			}
			
			Vector<LrcItem> lines = response.lines;
			if (lines == null) {
				// 104: the server found no lyric
				if (response.code == 104) {
					LyricLoader.notifyLoadListeners(service, 0, null, request);
				}
				else {
					LyricLoader.notifyLoadListeners(service, -1, null, request);
				}
			}
			else if (lines.size() == 1) {
				final LrcItem item = lines.get(0);
				
				final Lyric ret = new Lyric(request);
				ret.setLyric(item.lrcText);
				// 这里将当前行数为1的歌词偏移值清空
				ret.writeOffsetTag("");
				
				// The parsed lyric is cached by track title under the loader's write lock before
				// listeners hear of it.
				service.lock.writeLock().lock();
				try {
					service.softCache.put(request.title, new SoftReference<Lyric>(ret));
				} finally {
					service.lock.writeLock().unlock();
				}
				
				LyricLoader.notifyLoadListeners(service, 1, ret, request);
			}
			else if (lines.size() > 1) {
				LyricLoader.showLyricChooser(service, lines, request);
			}
		}
		else {
			LyricLoader.notifyLoadListeners(service, 2, null, request);
			return;
		}
	}
	
	@Override
	public final void onHttpComplete(HttpTask task) {
		Logger.c("LrcLoad", "------lrcLoad------ 23" + task.statusCode);
		if (service.activity.isDestroy) {
			return;
		}
		Logger.c("LrcLoad", "------lrcLoad------" + task.statusCode);
		if (task.statusCode == 0) {
			Logger.c("LrcHelper", "content = " + task.result);
			final JSONObject json = (JSONObject) task.result;
			task.result = json == null ? null : new LrcResponse(json);
		}
		super.onHttpComplete(task);
	}
}
