package com.android.media.musicplayer;

import com.weltetia.app.music.data.model.DownloadUrl;
import com.weltetia.app.music.data.model.DownloadUrlResult;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;

import org.json.JSONObject;

/**
 * Reply handler of the service's play-URL requests (getFreeOnline, getBuyOnline, getFM): the
 * reply is a DownloadUrlResult, and its picked URL goes to onSuccess (null when it has none).
 * A request that fails goes to onFailure; a cancelled one reports nothing.
 */
abstract class UrlResponseHandler extends HttpResponseHandler {

	@Override
	public void onComplete(HttpTask task) {
		// task.aborted only marks a delivered task; a cancelled one has its request aborted.
		if (task.request != null && task.request.isAborted()) {
			return;
		}
		if (task.statusCode == 0 && task.result instanceof JSONObject) {
			DownloadUrl url = new DownloadUrlResult((JSONObject) task.result).pickUrl(false);
			onSuccess(url == null ? null : url.url);
		} else {
			onFailure(new Exception("request failed, status " + task.statusCode));
		}
	}

	protected abstract void onSuccess(String url);

	protected abstract void onFailure(Throwable e);
}
