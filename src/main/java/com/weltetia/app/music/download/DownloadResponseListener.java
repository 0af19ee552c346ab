/*
 * Handles the reply to the download-address request that DownloadThread.run sends. If the task's
 * saved URL is still offered, the transfer resumes. Otherwise any partial file is dropped, a new
 * URL is picked and saved, and the transfer starts. When no usable URL exists, the task is marked
 * failed (3), that is broadcast, and the service's network thread is told the task finished.
 */
package com.weltetia.app.music.download;

import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.app.music.data.model.DownloadUrl;
import com.weltetia.app.music.data.model.DownloadUrlResult;
import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.List;

final class DownloadResponseListener implements JsonCallback {
	final DownloadThread thread;

	DownloadResponseListener(DownloadThread downloadThread) {
		thread = downloadThread;
	}

	@Override
	public final void onResult(DownloadUrlResult result) {
		// Replies that arrive after stopDownload are ignored completely, with no state change.
		if (!thread.stopped) {
			if ((result != null) && (result.musicUrls != null)
					&& (result.musicUrls.size() > 0)) {

				// A saved URL found among the offered ones means the partial file is still valid,
				// so startRequest continues from it without resetting anything.
				if (!TextUtils.isEmpty(thread.task.url)) {
					List<DownloadUrl> urls = result.musicUrls;
					Iterator<DownloadUrl> iterator = urls.iterator();
					do {
						if (iterator.hasNext()) {
							DownloadUrl temp = iterator.next();
							if ( temp != null && !TextUtils.isEmpty(temp.url)) {
								if (temp.url.equals(thread.task.url)) {
									Logger.log("DownloadService",
											"The URL === last one");
									thread.startRequest();
									return;
								}
							}
						} else {
							break;
						}
					} while (true);
				}

				// A new URL means the partial file cannot be continued. It is deleted and the size
				// and path fields are cleared, so the next transfer starts at offset 0.
				if (!TextUtils.isEmpty(thread.task.savePath) && FileUtils.getFileLength(thread.task.savePath) > 0L) {
					FileUtils.deleteFileTree(new File(thread.task.savePath));
					thread.task.url = "";
					thread.task.allSize = 0L;
					thread.task.downSize = 0L;
					thread.task.savePath = "";
				}

				// 选择URL
				boolean alternative = false;
				// Only type 202 asks pickUrl for the alternative choice.
				switch (thread.task.type) {
				case 202:
					alternative = true;
					break;
				default:
					break;
				}

				DownloadUrl choiceUrl = result.pickUrl(alternative);

				if (choiceUrl != null) {
					if (!TextUtils.isEmpty(choiceUrl.url)) {
						thread.task.url = choiceUrl.url;
						// The chosen URL is saved before the transfer starts, so a later restore
						// can match it in the check above.
						DownloadDbManager.getInstance().update(thread.service.appContext, thread.task);
						thread.startRequest();
						return;
					}
				}
			}

			// URL无效或服务器返回无效结果
			DownloadDbManager.getInstance().updateStateByUri(
					thread.service.appContext, thread.task.uri,
					3);
			thread.task.state = 3;
			DownloadInfo info = new DownloadInfo(thread.task,
					3);

			Intent intent = new Intent("com.weltetia.app.music.ACTION_DOWNLOAD_PROGRESS");
			intent.putExtra("key", info);
			thread.service.sendBroadcast(intent);

			// active is cleared before the worker is told, so the thread no longer counts as
			// running when completed is called.
			thread.active = false;
			thread.service.workerThread.completed(thread.task, false);
		}
	}

}
