/*
 * Turns the getFM reply into a QualityResponse for the track. If it lists items, the page's
 * quality dialog opens, and its confirm button downloads. Otherwise a toast shows the server's
 * message, or a default when that is empty.
 */
package com.weltetia.app.music.ui;

import android.text.TextUtils;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.model.QualityResponse;

import org.json.JSONObject;

/**
 * Reply to getFM (the song's download qualities): opens the quality dialog, or tells why not.
 */
final class DownloadCallback extends HttpResponseHandler {
	final MyPage page;
	private final MusicTrack track;

	DownloadCallback(MyPage page, MusicTrack track) {
		this.page = page;
		this.track = track;
	}

	@Override
	public final void onComplete(HttpTask task) {
		page.hideLoading();
		// The loading view is hidden before this check, so a finished page still loses it but gets
		// no dialog or toast.
		if (page.isFinished)
			return;
		if (task.statusCode != 0 || !(task.result instanceof JSONObject)) {
			ToastUtil.showToast("获取歌曲信息失败");
			return;
		}
		QualityResponse response = new QualityResponse((JSONObject) task.result, track);
		// This track becomes the song that DownloadClickListener later passes to downloadTrack.
		response.song = track;
		if (response.items != null && !response.items.isEmpty()) {
			page.showQualityDialog(response);
		} else {
			ToastUtil.showToast(TextUtils.isEmpty(response.message) ? "暂无可下载的品质" : response.message);
		}
	}
}
