/*
 * Single-use worker that posts a music download notification while holding the shared notifyLock,
 * throttling queued and downloading updates.
 */
package com.weltetia.app.music.download;

import android.app.NotificationManager;

final class DownloadNotifyThread extends Thread {
	final DownlaodNotificationManager owner;

	private final NotificationManager notifier;
	private final DownloadInfo progressInfo;

	DownloadNotifyThread(DownlaodNotificationManager notificationmanager, DownloadInfo downloadinfo, NotificationManager notificationmanager1) {
		owner = notificationmanager;
		progressInfo = downloadinfo;
		this.notifier = notificationmanager1;
	}

	@Override
	public final void run() {
		// 排队中和下载中的进度通知最多每1.5秒刷新一次
		synchronized (DownlaodNotificationManager.notifyLock) {
			if (progressInfo != null) {
				// Queued (0) and downloading (1) updates are dropped unless more than 1500 ms have
				// passed since the last one shown. For example, with the last at 10000, one at
				// 11200 is skipped and one at 11600 is shown. Other states always show and leave
				// lastNotifyTime unchanged.
				if (progressInfo.state == 1 || progressInfo.state == 0) {
					long current = System.currentTimeMillis();
					if (current - DownlaodNotificationManager.lastNotifyTime > 1500) {
						DownlaodNotificationManager.lastNotifyTime = current;
						DownlaodNotificationManager.showNotification(owner, notifier, progressInfo);
					}
				} else {
					DownlaodNotificationManager.showNotification(owner, notifier, progressInfo);
				}
			}
		}
	}
}
