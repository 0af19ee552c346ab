/*
 * Receives download broadcasts and turns them into status-bar notifications. Music progress
 * broadcasts go to a new DownloadNotifyThread, which throttles them and calls showNotification.
 * Cancel broadcasts remove notification 6553. App-package progress goes to showAppNotification,
 * which on state 4 also launches the package installer. Both notification paths first build a
 * legacy Notification to hold the flags, then copy its icon, ticker and time into a
 * Notification.Builder through withEventInfo. onReceive stores the context and lazily caches the
 * NotificationManager; showNotification later reads that context back through the receiver
 * instance.
 */
package com.weltetia.app.music.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.lib.util.Logger;

public class DownlaodNotificationManager extends BroadcastReceiver {

	/**
	 * Time in milliseconds of the last throttled progress notification. DownloadNotifyThread reads
	 * and writes it while holding notifyLock.
	 */
	static long lastNotifyTime = 0;
	/**
	 * Shared monitor that serialises notify threads, so the throttle check and the update of
	 * lastNotifyTime happen as one step.
	 */
	static Object notifyLock = new Object();

	/**
	 * Set on each onReceive. showNotification needs it for the package name and the PendingIntent,
	 * so the receiver must have handled a broadcast before it is used.
	 */
	Context mContext;
	private NotificationManager notificationManager = null;

	// 显示音乐下载进度通知
	static void showNotification(DownlaodNotificationManager manager,
			NotificationManager notificationManager, DownloadInfo progressInfo) {
		// Posts under the fixed id 6553, so each call replaces the previous music notification
		// instead of adding another.
		Logger.log("DownlaodNotificationManager", "showNotification = " + progressInfo.toString());

		Notification notification = new Notification(R.drawable.notification, // 图标
				"音乐下载", // 状态栏显示的文字
				System.currentTimeMillis()); // 通知的时间
		notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		// Finished (4) and failed (3) states add the default lights. Downloading (1) adds
		// FLAG_ONGOING_EVENT, so the notification stays while the transfer runs.
		if (progressInfo.state == 4 || progressInfo.state == 3) {
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		} else if (progressInfo.state == 1) {
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
		}

		Intent i = new Intent();
		// Tapping the notification opens JDActivity with the int extra "type" set to 153.
		i.setClassName(manager.mContext.getPackageName(), JDActivity.class.getName());
		Bundle bf = new Bundle();
		bf.putInt("type", 153);
		i.putExtras(bf);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// on each call.
		PendingIntent contentIntent = PendingIntent.getActivity(
				manager.mContext, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		notification = withEventInfo(notification,
				manager.mContext, // 上下文
				progressInfo.title, // 通知的标题
				progressInfo.getStatusText(), // 通知的内容
				contentIntent); // 点击该通知后要跳转的Activity

		notificationManager.notify(6553, notification);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// The system service is looked up once per receiver instance and then reused.
		if (this.notificationManager == null) {
			this.notificationManager = (NotificationManager) mContext.getSystemService("notification");
		}

		NotificationManager notificationManager = this.notificationManager;
		Bundle bundle = intent.getExtras();

		String action = intent.getAction();
		Logger.log("DownlaodNotificationManager", "action = " + action);
		Logger.log("DownlaodNotificationManager", "MyApplication.isRunning = " + MyApplication.isRunning);

		// 刷新通知
		if (MyApplication.isRunning && action.equals("com.weltetia.app.music.ACTION_DOWNLOAD_PROGRESS")) {
			DownloadInfo progressInfo = (DownloadInfo) bundle.getSerializable("key");
			DownloadNotifyThread thread = new DownloadNotifyThread(this, progressInfo, notificationManager);
			thread.start();
		} else if (action.equals("com.weltetia.app.music.ACTION_CANCEL_DOWNLOAD_NOTIFICATION")) {
			// 取消下载通知
			notificationManager.cancel(6553);
		} else if (action.equals("com.weltetia.app.music.ACTION_DOWNLOAD_APP_PROGRESS")) {
			DownloadInfo progressInfo = (DownloadInfo) bundle.getSerializable("key");
			// An app-package broadcast without a DownloadInfo under "key" is ignored.
			if (progressInfo != null) {
				showAppNotification(progressInfo, notificationManager, context);
			}
		}

	}

	/**
	 * On state 4 this starts the installer straight away and also makes a tap on the notification
	 * reopen it. Other states make a tap open JDActivity.
	 */
	private void showAppNotification(DownloadInfo info,
			NotificationManager notificationManager, Context context) {
		// 下载完成后直接打开安装界面
		if (info.state == 4) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// info.url is used here as the local path of the downloaded package, not as a web
			// address.
			install.setDataAndType(Uri.parse("file://" + info.url),
					"application/vnd.android.package-archive");
			context.startActivity(install);
		}
		int status = info.state;
		String text = info.getStatusText();
		String savePath = info.url;
		int icon = R.drawable.d_down;
		CharSequence tickerText = "下载星辰音乐安装包";
		long when = System.currentTimeMillis();
		String contentText = "下载星辰音乐安装包";

		Notification notify = new Notification(icon, tickerText, when);
		notify.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

		if (status == 4 || status == 3) {
			notify.defaults = Notification.DEFAULT_LIGHTS;
			notify.flags |= Notification.FLAG_AUTO_CANCEL
					| Notification.FLAG_SHOW_LIGHTS;
		} else if (status == 1) {
			notify.flags |= Notification.FLAG_ONGOING_EVENT;
		}

		Intent vI = new Intent();
		if (status == 4) {
			vI = new Intent(Intent.ACTION_VIEW);
			vI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			vI.setDataAndType(Uri.parse("file://" + savePath),
					"application/vnd.android.package-archive");
		} else {
			vI.setClassName(context.getPackageName(), JDActivity.class.getName());
		}
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0, so the new
		// target intent takes effect.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, vI,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		notify = withEventInfo(notify, context, contentText, text,
				contentIntent);
		// The drawable id R.drawable.d_down is also used as the notification id. This keeps
		// app-package notifications apart from music notification 6553, while each new one
		// replaces the previous one.
		notificationManager.notify(icon, notify);
	}

	/**
	 * Icon, ticker and time come from the legacy object. Flags and defaults are copied after
	 * build(), so the values chosen by the callers override whatever the builder set.
	 */
	private static Notification withEventInfo(Notification n, Context context,
			CharSequence title, CharSequence text, PendingIntent intent) {
		Notification built = new Notification.Builder(context)
				.setSmallIcon(n.icon)
				.setTicker(n.tickerText)
				.setWhen(n.when)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(intent)
				.build();
		built.flags = n.flags;
		built.defaults = n.defaults;
		return built;
	}

}
