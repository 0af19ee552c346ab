/*
 * Main player screen: it hosts the page stack held by playController, mirrors playback in a
 * notification, and turns launch bundles into navigation. onCreate sets up the notification
 * manager, a PlayReceiver for the play, next and cancel actions, and the MyFirstPage whose layout
 * fills page_container. The first onResume handles the launch bundle, and onNewIntent handles
 * later ones. Playback callbacks rebuild the notification, whose buttons send the play and next
 * actions that the receiver listens for. Back presses walk the page stack first, and only then go
 * home or exit.
 */
package com.weltetia.app.music.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.analytics.agent.StatisticsAgent;
import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.download.DownloadEntity;
import com.weltetia.app.music.download.DownloadPage;
import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.AppUpdater;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.myjd.MyJDPage;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.play.PlayActivity;
import com.weltetia.app.music.play.statistics.PlayTimeStats;
import com.weltetia.app.music.ui.MyPage;

import java.util.Vector;

import org.json.JSONObject;

public class JDActivity extends MyMenuActivity
{
	/**
	 * Set by a back press that would otherwise exit while nothing plays. Any touch or other key
	 * clears it, so only two back presses in a row exit.
	 */
	private boolean exitPending = false;
	/**
	 * True from onCreate until the first onResume, which uses it to handle the launch bundle
	 * instead of resuming the pages.
	 */
	private boolean  firstLaunch = false;
	private PlayReceiver dynamicReceiver;
	MyFirstPage playController;
	private NotificationManager notificationManager;
	long lastActionTime = 0;

	// Logs in with the account passed from the cloud drive and then plays or downloads the requested item
	static void handleCloudBundle(JDActivity activity, Bundle bundle)
	{
		// Runs from ActivityBundleRunnable after handleBundle sees type 31. userName, cookies,
		// musicId, itemType and orderId are read with getString or getInt, which throw when a key
		// is missing; the catch then logs and stops, possibly after the login has already been
		// saved. musicName and singerName are optional.
		String dataJson = bundle.getString("dataJson");
		Logger.log("JDActivity", "dataJson received");
		try
		{
			if (dataJson != null)
			{
				JSONObject json = new JSONObject(dataJson);
				String userName = json.getString("userName");
				String cookies = json.getString("cookies");
				if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(cookies))
				{
					UserHelper.setPin(cookies);
					UserHelper.saveCredentials(userName, "");
					UserHelper.savePin(userName);
					MyApplication.getAppContext().sendBroadcast(new Intent("com.weltetia.app.music.ACTION_ACCOUNT_CHANGE"));
					UserHelper.fetchMyjdInfo(new JDActivityLoginListener(activity));
					// itemType 1 loads the album's tracks and plays any local copies found for
					// musicId, falling back to the download page. itemType 2 plays a finished
					// download. Any other value stops after the login.
					String musicId = json.getString("musicId");
					int itemType = json.getInt("itemType");
					if (itemType == 1)
					{
						activity.playController.loadAlbumTracks(musicId, json.getString("orderId"), 100, "16");
						MusicDatabase.getInstance();
						Vector tracks = MusicDatabase.findByMusicId(activity.mContext, musicId);
						if (tracks != null && !tracks.isEmpty())
						{
							activity.play(tracks, 0);
						}
						else
						{
							activity.showDownloadPage();
						}
					}
					else if (itemType == 2)
					{
						DownloadDbManager.getInstance();
						DownloadEntity item = DownloadDbManager.findByMusicId(activity.mContext, musicId);
						// A download is playable only in state 4 with a non-empty save path;
						// otherwise it is queued through addToDownloadList and the download page
						// is shown.
						if (item != null && item.state == 4 && !TextUtils.isEmpty(item.savePath))
						{
							MusicDatabase.getInstance();
							MusicTrack track = MusicDatabase.findByPath(activity.mContext, item.savePath);
							Vector tracks = new Vector(1);
							tracks.add(track);
							activity.play(tracks, 0);
						}
						else
						{
							MyFirstPage.addToDownloadList(musicId, json.optString("musicName"), json.optString("singerName"), "", 100,
									musicId, json.getString("orderId"));
							activity.showDownloadPage();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.log("JDActivity", "handleCloudBundle failed: " + e);
		}
	}

	/**
	 * Posts the notification under id 4608, so each call replaces the previous one. When there is
	 * no current track, it cancels that id instead.
	 */
	private void showPlayNotification(boolean isPlaying)
	{
		Logger.log("JDActivity", "showPlayNotification");
		MusicTrack track = getCurrentMusicItem();
		if (track != null)
		{
			String title = track.title;
			String artist = track.artist;
			if (artist == null || artist.equals("<unknown>"))
			{
				artist = "Unknown artist";
			}
			String album = track.album;
			if (album == null || album.equals("<unknown>"))
			{
				album = "Unknown album";
			}
			album = String.format("%2s - %1s", new Object[]
			{ artist, album });
			Notification notification;
			// From API 26 a notification needs a channel, so "play_control" is created before
			// building. Older versions use the bare Notification constructor.
			if (Build.VERSION.SDK_INT >= 26)
			{
				NotificationChannel channel = new NotificationChannel("play_control", "Playback", NotificationManager.IMPORTANCE_LOW);
				this.notificationManager.createNotificationChannel(channel);
				notification = new Notification.Builder(this, "play_control").setSmallIcon(R.drawable.logo).build();
			}
			else
			{
				notification = new Notification();
			}
			RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
			if (Build.VERSION.SDK_INT >= 11)
			{
				remoteViews.setViewVisibility(R.id.play_pause, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.remote_view_play_control_next, View.VISIBLE);
				// Both broadcasts use request code 0 but differ in action, so they remain separate
				// PendingIntents. The PlayReceiver registered in onCreate listens for these
				// actions.
				PendingIntent playIntent = PendingIntent
						.getBroadcast(this.mContext, 0, new Intent(
								"com.weltetia.app.music.ACTION_PLAY_EVENT_PLAY"), 268435456 | PendingIntent.FLAG_IMMUTABLE);
				PendingIntent nextIntent = PendingIntent
						.getBroadcast(this.mContext, 0, new Intent(
								"com.weltetia.app.music.ACTION_PLAY_EVENT_NEXT"), 268435456 | PendingIntent.FLAG_IMMUTABLE);
				remoteViews.setOnClickPendingIntent(R.id.play_pause, playIntent);
				remoteViews.setOnClickPendingIntent(R.id.remote_view_play_control_next, nextIntent);
				if (isPlaying)
				{
					remoteViews.setImageViewResource(R.id.play_pause, R.drawable.play_record_suspended);
				}
				else
				{
					remoteViews.setImageViewResource(R.id.play_pause, R.drawable.play_record_play);
				}
			}
			notification.flags |= 2;
			notification.icon = R.drawable.logo;
			remoteViews.setTextViewText(R.id.remote_view_custom_text, title);
			remoteViews.setTextViewText(R.id.remote_view_title_text, album);
			Intent activityIntent = new Intent();
			activityIntent.setClass(this.getApplicationContext(), JDActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, activityIntent, 268435456 | PendingIntent.FLAG_IMMUTABLE);
			notification.contentIntent = contentIntent;
			notification.contentView = remoteViews;
			this.notificationManager.notify(4608, notification);
		}
		else
		{
			notificationManager.cancel(4608);
		}
	}

	final void showDownloadPage()
	{
		MyPage topPage = this.playController.getTopPage();
		// A new DownloadPage is pushed only when one is not already on top, so repeated requests
		// do not stack copies.
		if ((topPage == null) || (!(topPage instanceof DownloadPage)))
		{
			DownloadPage downloadPage = new DownloadPage(this, this.playController);
			this.playController.startPage(downloadPage);
		}
	}

	private void handleBundle()
	{
		Logger.log("JDActivity", "dealBundle");
		// type stays 0 when there is no bundle, and 0 or any type outside the switch does nothing.
		int type = 0;
		Bundle bundle = this.mBundle;
		if (bundle != null)
		{
			type = bundle.getInt("type");
		}
		if (type != 0)
		{
			Logger.log("JDActivity", "dealBundle type = " + type);
			switch (type)
			{
				case 21:
					this.playController.setCurrentPage(false, 1);
					break;
				case 32:
					// Type 32 carries a URI string in dataJson; only a non-empty file: URI is
					// handed to PlayActivity.
					Uri fileUri = Uri.parse(bundle.getString("dataJson"));
					if ((fileUri != null) && (fileUri.toString().length() > 0) && ("file".equals(fileUri
							.getScheme())))
					{
						Intent playIntent = new Intent(this, PlayActivity.class);
						playIntent.setData(fileUri);
						startActivity(playIntent);
					}
					break;
				case 26:
					this.playController.openPage(new MyJDPage(this, this.playController));
					break;
				case 31:
					ToastUtil.showToast("正在处理来自云盘数据, 请稍后...");
					// The toast asks the user to wait while the cloud bundle is handled 3000 ms
					// later on mHandler.
					this.mHandler.postDelayed(new ActivityBundleRunnable(this, bundle), 3000);
					break;
				case 153:
					showDownloadPage();
					break;
			}
		}
	}

	/**
	 * While music plays, this brings up the home screen and leaves the activity alive instead of
	 * exiting. Otherwise the whole app exits through MyApplication.exitApp. The return value tells
	 * which path ran.
	 */
	private boolean goHomeIfPlaying()
	{
		Logger.log("JDActivity", "isPlaying=" + isPlaying());
		if (isPlaying())
		{
			Logger.log("JDActivity", "isPlaying=");
			Intent homeIntent = new Intent("android.intent.action.MAIN");
			homeIntent.addCategory("android.intent.category.HOME");
			startActivity(homeIntent);
			return true;
		}
		MyApplication.exitApp();
		return false;
	}

	protected final void cancelPlayNotification()
	{
		if (this.notificationManager != null)
		{
			Logger.log("JDActivity", "cancel");
			this.notificationManager.cancel(4608);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Key events are swallowed while a page transition animates, so input cannot change pages
		// mid-animation.
		if (this.playController.isAnimating())
		{
			Logger.log("JDActivity", "dispatchKeyEvent true");
			return true;
		}
		Logger.log("JDActivity", "dispatchKeyEvent false");
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// Any touch cancels a pending double-back exit. The gesture detector sees the event first,
		// and normal dispatch runs only if it declines.
		this.exitPending = false;
		if (this.playController.isAnimating())
		{
			Logger.log("JDActivity", "dispatchTouchEvent true");
			return true;
		}
		Logger.log("JDActivity", "dispatchTouchEvent false");
		boolean handled = this.mGestureDetector.onTouchEvent(event);
		if (!handled)
		{
			handled = super.dispatchTouchEvent(event);
		}
		return handled;
	}

	@Override
	protected boolean doFillingBack()
	{
		// Swipe-back counts as handled only when the controller allows it and goBack actually
		// moves back; && skips goBack when swiping is not allowed.
		return (this.playController.canSwipeBack()) && (this.playController.goBack(false));
	}

	@Override
	public ViewGroup getRootView(int index)
	{
		return (ViewGroup) findViewById(R.id.page_container);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results go to the top sub page when one is open, otherwise to the controller, and in
		// both cases also to the base class.
		if (this.playController != null)
		{
			if (this.playController.hasSubPage())
			{
				this.playController.getTopPage().onActivityResult(requestCode, resultCode, data);
			}
			else
			{
				this.playController.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyApplication.isRunning = true;
		this.firstLaunch = true;
		// The manager is fetched before any playback callback can reach showPlayNotification,
		// which uses it without a null check.
		this.notificationManager = (NotificationManager) getSystemService("notification");
		setContentView(R.layout.jd_activity);
		this.dynamicReceiver = new PlayReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter("com.jidong.app.music.ACTION_START_PLAY");
		filter.addAction("com.weltetia.app.music.ACTION_PLAY_EVENT_PLAY");
		filter.addAction("com.weltetia.app.music.ACTION_PLAY_EVENT_NEXT");
		filter.addAction("com.weltetia.app.music.ACTION_CANCEL_PLAY_NOTIFICATION");
		// The receiver is unregistered in onDestroy. Registering it as not exported keeps other
		// apps from sending to it.
		registerReceiver(this.dynamicReceiver, filter, RECEIVER_NOT_EXPORTED);
		findViewById(R.id.play_status_view).setOnClickListener(new PlayClickListener(this));
		ViewGroup container = (ViewGroup) findViewById(R.id.page_container);
		this.playController = new MyFirstPage(this);
		container.addView(this.playController.getContentLayout());
		AppUpdater.checkUpdate(this, false);
	}

	@Override
	protected void onDestroy()
	{
		Logger.log("JDActivity", "onDestroy");
		unregisterReceiver(this.dynamicReceiver);
		this.playController.recycle();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		// Key code 4 is always consumed. cancelMission and then goBack get the first chance; only
		// if both decline does the press go home while playing, exit on a second press, or show
		// the press-again toast and arm exitPending.
		if (keyCode == 4)
		{
			if (!cancelMission() && !this.playController.goBack(false))
			{
				if (isPlaying())
				{
					goHomeIfPlaying();
				}
				else if (this.exitPending)
				{
					goHomeIfPlaying();
				}
				else
				{
					if (!isPlaying())
					{
						ToastUtil.showToast("再按一次退出");
					}
					this.exitPending = true;
				}
			}
		}
		else
		{
			// For key codes 24 and 25, setCurrentVolume(1.0F) runs only when stream 3 has a
			// non-zero volume. Every other key skips it, and all keys clear exitPending.
			if ((keyCode == 25 || keyCode == 24) && this.mAudioManager.getStreamVolume(3) != 0)
			{
				setCurrentVolume(1.0F);
			}
			this.exitPending = false;
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		handleBundle();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StatisticsAgent.onPause();
		new ImageDownloader(this, null).clearCache();
		System.gc();
	}

	@Override
	public void onPlayChange(boolean changed)
	{
		super.onPlayChange(changed);
		Logger.log("JDActivity", "onPlayChange");
	}

	@Override
	public void onPlayCompleted()
	{
		Logger.log("JDActivity", "onPlayCompleted");
	}

	@Override
	public void onPlayFailed(MusicTrack song, int errorCode)
	{
	}

	@Override
	public void onPlayPrepared()
	{
		// The notification is rebuilt here and on each play-state change, so its button image
		// follows isPlaying.
		showPlayNotification(isPlaying());
		Logger.log("JDActivity", "onPlayPrepared");
	}

	@Override
	public void onPlayProgress(int position, int duration)
	{
		super.onPlayProgress(position, duration);
	}

	@Override
	public void onPlaystateChanged(boolean playing)
	{
		showPlayNotification(isPlaying());
		super.onPlaystateChanged(playing);
		Logger.log("JDActivity", "onPlaystateChanged isPlaying = " + playing);
		// Statistics record 1 while playing and 2 otherwise.
		PlayTimeStats.uploadType = (playing ? 1 : 2);
	}

	@Override
	public void onQueueChanged()
	{
	}

	@Override
	protected void onResume()
	{
		// The first resume after onCreate handles the launch bundle and later ones resume the
		// pages; firstLaunch is cleared either way.
		if (!this.firstLaunch)
		{
			this.playController.onResume();
		}
		else
		{
			handleBundle();
		}
		this.firstLaunch = false;
		super.onResume();
		StatisticsAgent.onResume(this);
	}

	@Override
	protected void onStop()
	{
		this.playController.doNothing();
		super.onStop();
	}

	@Override
	public void showPlayAnimation(View fromView)
	{
		showAnimationForView(fromView, findViewById(R.id.play_status_view).findViewById(R.id.play_pause),
				R.drawable.play_status_icon);
	}

}
