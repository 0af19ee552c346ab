/*
 * Runs one download task in two stages. run marks the task downloading, broadcasts that, and sends
 * a type-specific request for the download address; its reply reaches DownloadResponseListener,
 * which calls startRequest. startRequest fetches a token and enqueues the file transfer from the
 * current partial length with a DownloadCompleteListener. onProgress receives byte counts, checks
 * the task's row in the content provider, and then either stops the task or stores the progress.
 * Each failure path writes state 3 to the database, broadcasts it, clears active and reports
 * completed(task, false) to the service's worker thread.
 */
package com.weltetia.app.music.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpTask;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.http.ServiceClient;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.Logger;

final class DownloadThread extends Thread {

	final DownloadService service;
	final DownloadEntity task;

	/**
	 * Second token returned by fetchDownloadUrl, kept only for type 202.
	 */
	String alternateUrl;
	/**
	 * Set by stopDownload. run, startRequest and the response listener all check it, so callbacks
	 * that arrive later do nothing.
	 */
	boolean stopped = false;
	private String token;

	/**
	 * True from the start of run until the task fails or is stopped.
	 */
	boolean active;
	/**
	 * The current transfer. stopDownload marks it aborted and aborts its underlying request.
	 */
	HttpTask request = null;

	public DownloadThread(DownloadService downloadService, DownloadEntity task) {
		service = downloadService;
		this.task = task;
	}

	/**
	 * The download has ended; the thread is no longer active.
	 */
	static void onThreadFinished(DownloadThread d) {
		d.active = false;
	}

	/**
	 * 停止任务 状态值 (0:排队中,1:下载中,2:下载中断（暂停）,3:下载失败 ,4:下载完成)
	 */
	public final void stopDownload() {
		// stopped is set first so callbacks already in flight bail out. Exceptions from abort are
		// ignored, and the task is then saved as paused (2) even if no transfer had started.
		stopped = true;
		Logger.log("DownloadService", "DownloadThread->stopDownload ");
		if (request != null) {
			Logger.log("DownloadService", "DownloadThread->mRequestEntry ");
			request.aborted = true;
			active = false;
			if (request.request != null) {
				try {
					request.request.abort();
				} catch (Exception e) {
				}
			}
		}
		task.state = 2;
		DownloadDbManager.getInstance().updateStateAndNotify(service.appContext, task);
	}

	protected final void onProgress(long downSize, long allSize, long speed) {
		int state = 0;
		DownloadDbManager dbManager = DownloadDbManager.getInstance();

		Context context = service.appContext;
		Uri uri = task.uri;
		// The state stored in the task's row decides what happens next, not the in-memory
		// task.state, so a change written by another part of the app is picked up here.
		String[] projection = new String[] { "downState" };
		Cursor mCursor = context.getContentResolver().query(uri, projection,
				null, null, null);


		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			state = mCursor.getInt(mCursor.getColumnIndex("downState"));
		} else {
			state = -1;
		}

		if (mCursor != null) {
			mCursor.close();
		}

		// 任务已经删除取消了
		if (state == -1) {
			stopDownload();
		} else {
			Logger.log("DownloadService", "state = " + "*****" + state );

			//当下载状态在下载时，发送下载进度更新
			if ( state == 1 ) { //下载中发送进度信息
				Logger.log("DownloadThread", "state");
				// A broadcast goes out only while the row says downloading and the byte count has
				// grown. For example, with task.downSize at 2000, a call with 2000 sends nothing
				// and a call with 3000 sends one.
				if (downSize > task.downSize) {
					//保存进度
					task.downSize = downSize;
					task.allSize = allSize;
					//发送广播
					DownloadInfo info = new DownloadInfo(task, 1);
					info.speed = speed;
					Intent intent = new Intent( "com.weltetia.app.music.ACTION_DOWNLOAD_PROGRESS" );
					intent.putExtra("key", info);
					service.sendBroadcast(intent);
				}
			}
			// The in-memory sizes and the database progress are updated for any existing row
			// state, paused included.
			task.downSize = downSize;
			task.allSize = allSize;

			Logger.log("DownloadThread", "state 2");
			//更新数据库中已下载信息
			dbManager.updateProgress(service.appContext, task);
		}

	}



	public final void startRequest() {
		if (!stopped) {
			String[] tokens = MusicRequests.fetchDownloadUrl(task.musicId,
					task.title, task.orderId, task.resolveExtension());
			if (tokens != null && tokens.length > 0) {

				// The first token is required. A null or empty token takes the failure branch
				// below.
				token = tokens[0];
				if (task.type == 202) {
					if (tokens.length > 1) {
						alternateUrl = tokens[1];
					}
				}
			}

			Logger.log("DownloadService", "token = " + token);

			if (!stopped) {
				if (!TextUtils.isEmpty(token)) {
					DownloadCompleteListener listener = new DownloadCompleteListener(this);
					// The token is appended with "?", so task.url must not already carry a query
					// string.
					String url = task.url + "?token=" + token;
					// The resume offset is the length of the partial file. When that is 0 and no
					// file exists at savePath, the file fields are reset and saved so a stale path
					// or byte count is not reused.
					long offset = FileUtils.getFileLength(task.getFilePath());
					if (offset == 0
							&& !FileUtils.fileExists(task.savePath)) {
						task.savePath = "";
						task.fileName = "";
						task.downSize = 0;
						task.mediaId = "";
						task.lastUpdate = 0;
						DownloadDbManager.getInstance().update(service.appContext, task);
					}


					request = ServiceClient
							.getInstance().enqueueDownload(listener, url,
									offset, task);
					// A null result from enqueueDownload means the transfer could not be queued,
					// and it is handled as a failure.
					if (request == null) {
						DownloadDbManager.getInstance().updateStateByUri(service.appContext, task.uri, 3);
						DownloadInfo info = new DownloadInfo(task,
								3);

						Intent intent = new Intent(
								"com.weltetia.app.music.ACTION_DOWNLOAD_PROGRESS");
						intent.putExtra("key", info);
						service.sendBroadcast(intent);
						active = false;
						service.workerThread.completed(task, false);
					}
				} else {
					task.state = 3;
					DownloadDbManager.getInstance().updateStateByUri(service.appContext, task.uri, 3);
					DownloadInfo info = new DownloadInfo(task,
							3);

					Intent intent = new Intent(
							"com.weltetia.app.music.ACTION_DOWNLOAD_PROGRESS");
					intent.putExtra("key", info);
					service.sendBroadcast(intent);
					active = false;
					service.workerThread.completed(task, false);
				}
			}
		}
	}

	@Override
	public final void run() {
		// A thread that was stopped before run starts does nothing, not even a state change.
		if (!stopped) {

			//更改下载状态为下载中
			active = true;

			Logger.log("DownloadService", "DownloadThread->run ");
			task.state = 1;
			DownloadDbManager.getInstance().updateStateByUri(service.appContext,
					task.uri, 1);
			DownloadInfo info = new DownloadInfo(task, 1);
			info.isRefresh = true;
			Intent intent = new Intent("com.weltetia.app.music.ACTION_DOWNLOAD_PROGRESS");
			intent.putExtra("key", info);
			service.sendBroadcast(intent);

			Logger.log("DownloadService", "start~~Url");

			JsonCallback downloadResponse = new DownloadResponseListener(this);
			HttpRequest request = null;
			JsonResultListener listener = new JsonResultListener(
					downloadResponse);

			Logger.log("1111", "11111" + task.type);

			//获取下载地址，在onResult中调用startRequest
			switch (task.type) {
			case 100:
				request = MusicRequests.requestContents(task.musicId,
						task.bitRate, task.fileType, listener);
				break;
			case 102:
				Logger.log("1111", "11111");
				request = MusicRequests.requestFree(task.musicId, false,
						listener);
				break;
			case 106:
				request = MusicRequests.requestFm(task.musicId, listener);
				break;
			case 202:
				request = MusicRequests.requestAlbum(task.musicId, task.buyId,
						task.orderId, listener);
				break;
			case 203:
				request = MusicRequests.requestBuy(task.musicId, task.buyId,
						task.orderId, listener);
				break;
			case 901:
				request = MusicRequests.requestFreeDownload(task.musicId,
						task.bitRate, task.fileType, listener);
				break;
			default:
				break;
			}

			if (request == null) {
				task.state = 3;
				DownloadDbManager.getInstance().updateStateByUri(service.appContext, task.uri, 3);
				DownloadInfo info2 = new DownloadInfo(task, 3);

				Intent intent2 = new Intent(
						"com.weltetia.app.music.ACTION_DOWNLOAD_PROGRESS");
				intent2.putExtra("key", info2);
				service.sendBroadcast(intent2);
				active = false;
				service.workerThread.completed(task, false);
			}
		}
	}

}
