/*
 * Background service that queues download tasks and runs them through one NetworkThread at a time.
 * Each start intent is handled on its own CommandThread, which reads the int extra "dCommand": 4
 * cancels everything, 5 re-queues paused or failed tasks from the database, 0 queues the task
 * whose id is in "key", and 1 or 2 stops it. Waiting requests sit in a PriorityBlockingQueue
 * ordered by a DownloadRequest comparator. queueLock guards adding to the queue and starting the
 * worker, which is created on demand and cleared through onNetworkIdle. State changes are written
 * to the database and sent out as ACTION_DOWNLOAD_PROGRESS broadcasts.
 */
package com.weltetia.app.music.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.lib.util.Logger;

import java.util.Vector;
import java.util.concurrent.PriorityBlockingQueue;

public class DownloadService extends Service {

	Context appContext;

	/**
	 * Initial capacity is 10 and the queue grows as needed. A DownloadRequest with a null entity
	 * is passed as the comparator.
	 */
	final PriorityBlockingQueue taskQueue = new PriorityBlockingQueue(10,
			new DownloadRequest(this, (DownloadEntity) null, (byte) 0));

	/**
	 * Several CommandThreads may offer tasks at once. This lock guards the contains-and-offer pair
	 * and the handoff of running and workerThread.
	 */
	final Object queueLock = new Object();
	/**
	 * Set to true under queueLock when a worker starts. Reset by onNetworkIdle or cancelAll.
	 */
	boolean running = false;

	NetworkThread workerThread = null;


	/**
	 * 恢复下载任务
	 */
	final void restoreTasks() {

		Vector<DownloadEntity> data = DownloadDbManager.getInstance().getAll(appContext);

		if (data == null || data.isEmpty()) {

		} else {

			for (DownloadEntity e : data) {
				// Only paused (2) and failed (3) rows are offered again. Queued, downloading and
				// finished rows are left alone, and a null or empty result does nothing.
				if (e.state == 2 || e.state == 3) {

					offerLoadTask(new DownloadRequest(this, e, (byte) 0));
				}

			}

		}
	}

	// 处理下载命令
	static void handleCommand(DownloadService service, Intent command) {
		int i = command.getIntExtra("dCommand", 0);
		Logger.log("DownloadService", "command = " + i);

		if (i == 4) {
			service.cancelAll();
		} else if (i == 5) {
			service.restoreTasks();
		} else {
			String key = command.getStringExtra("key");
			Logger.log("DownloadService", "id = " + key);
			DownloadEntity task = DownloadDbManager.getInstance().findById(service.appContext, key);

			if (task != null) {
				Logger.log("DownloadService", "entity = " + task.toString());
				switch (i) {
				case 0:
					service.offerLoadTask(new DownloadRequest(service, task, (byte) 0));
					break;

				// Commands 1 and 2 both stop the task.
				case 1:
					/* fall through */

				case 2:
					service.stopTask(task);
					break;

				default:
					break;
				}
			} else if (i == 2) {
				DownloadEntity task1 = new DownloadEntity();
				task1.id = key;
				service.stopTask(task1);
			}
		}
	}

	private void offerLoadTask(DownloadRequest downloadrequest) {

		Logger.log("DownloadService", "offer LoadTask = " + downloadrequest.entity.toString());

		boolean isExist = false;
		if (workerThread != null) {
			isExist = workerThread.isDownloading(downloadrequest);
		}
		Logger.log("DownloadService", "offer LoadTask = isExist = " + isExist);

		DownloadEntity task;
		DownloadInfo info;
		Intent intent;

		// A request the worker is already running is only marked downloading (1) again and
		// broadcast. Nothing is queued.
		if (isExist) {
			task = downloadrequest.entity;
			DownloadDbManager.getInstance().updateStateByUri(appContext, task.uri, 1);
			info = new DownloadInfo(task, 1);
			intent = new Intent("com.weltetia.app.music.ACTION_DOWNLOAD_PROGRESS");
			intent.putExtra("key", info);
			sendBroadcast(intent);

		} else {

			task = downloadrequest.entity;
			// Otherwise the task is marked queued (0) and broadcast before it is queued.
			DownloadDbManager.getInstance().updateStateByUri(appContext, task.uri, 0);
			info = new DownloadInfo(task, 0);
			intent = new Intent("com.weltetia.app.music.ACTION_DOWNLOAD_PROGRESS");
			intent.putExtra("key", info);
			sendBroadcast(intent);

			boolean alreadyQueued;
			synchronized (queueLock) {
				// contains and offer run under one lock, so two concurrent offers of an equal
				// request queue it once. Equality is decided by DownloadRequest.equals.
				alreadyQueued = taskQueue.contains(downloadrequest);
				if (!alreadyQueued) {
					taskQueue.offer(downloadrequest);
				}
			}

			Logger.log("DownloadService", "offer LoadTask = isExist222 = " + alreadyQueued);

			if (!alreadyQueued) {
				synchronized (queueLock) {
					// The first queued task starts a worker; later tasks wake the existing one.
					if (!running) {
						running = true;
						workerThread = new NetworkThread(this);
						workerThread.start();
					} else {
						workerThread.wakeUp();
					}
				}
			} else {
				downloadrequest.entity.state = 0;
			}

		}
	}

	private void stopTask(DownloadEntity task) {
		Logger.log("DownloadService", "stopDownload = " + task.id);

		DownloadRequest request = new DownloadRequest(this, task, (byte) 0);

		// Both steps run, which covers a task that is still waiting as well as one already
		// transferring.
		if (taskQueue.contains(request)) {
			Logger.log("DownloadService", "mNetworkQueue contains = " + task.id);
			taskQueue.remove(request);
		}

		if (running && workerThread != null) {
			workerThread.completed(task, true);
		}
	}

	/**
	 * The network thread ends (queue empty, nothing running): the next offered task starts a new
	 * one.
	 */
	final void onNetworkIdle() {
		running = false;
		workerThread = null;
	}

	/**
	 * 停止全部任务
	 */
	final void cancelAll() {
		running = false;


		if (workerThread != null) {
			workerThread.stopAll();
		}

		if (taskQueue != null) {
			DownloadRequest q = null;
			// Each request still waiting is drained and saved as paused (2) with a notification,
			// so a later command 5 restores it.
			while (null != (q = (DownloadRequest) taskQueue.poll())) {
				if (q.entity != null) {
					q.entity.state = 2;
					DownloadDbManager.getInstance().updateStateAndNotify(appContext, q.entity);
				}
			}
		}

		taskQueue.clear();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}

	@Override
	public void onDestroy() {
		Logger.log("DownloadService", "onDestroy start!");
		// Destroying the service pauses every task through cancelAll.
		cancelAll();
		super.onDestroy();
	}


	/**
	 * 任务处理逻辑
	 * @param intent
	 * @param startId
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger.log("DownloadService", "Services start!  startId = " + startId);

		// Each start gets its own thread for its database work, so several commands can run at the
		// same time.
		CommandThread command = new CommandThread(this, intent);
		command.start();
	}

}
