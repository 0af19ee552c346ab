/*
 * A long-running playback service that keeps a queue of MediaAudio entries, drives one
 * MultiPlayer, and broadcasts every change of queue, track and play state. Commands come in
 * through start intents, a registered broadcast receiver, a shake detector and the ServiceStub
 * binder, and all end in next, prev, play, pause or seek, which move mPlayPos and call
 * openCurrent. openCurrent turns the current entry into a MusicTrack through an LRU cache and the
 * database, then gives the player a local path or asks the network for a URL whose callback calls
 * open(String). Player and focus events come back as messages on mMediaplayerHandler, which
 * applies play or pause requests that were made while the player was still preparing. Queue,
 * position and modes are written to SharedPreferences by saveQueue and read back by reloadQueue in
 * onCreate, and mDelayedStopHandler stops the service IDLE_DELAY after it goes idle.
 */
package com.android.media.musicplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.http.HttpCallback;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.MusicRequests;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.play.statistics.PlayTimeStats;
import com.weltetia.app.music.player.ShakeDetector;
import com.weltetia.app.music.player.ShakeListener;
import com.weltetia.app.music.settings.common.MusicScanConfig;

import java.io.File;
import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class MusicPlaybackService extends Service {
	/**
	 * Values of the "command" string extra, which onStartCommand and mIntentReceiver both compare
	 * before they look at the intent action.
	 */
	public static final String CMDNAME = "command";
	public static final String CMDTOGGLEPAUSE = "togglepause";
	public static final String CMDSTOP = "stop";
	public static final String CMDPAUSE = "pause";
	public static final String CMDPLAY = "play";
	public static final String CMDPREVIOUS = "previous";
	public static final String CMDNEXT = "next";

	/**
	 * Actions registered on mIntentReceiver's filter in onCreate; for SERVICECMD the actual
	 * command is taken from the "command" extra.
	 */
	public static final String SERVICECMD = "com.android.jdmusic.musicservicecommand";
	public static final String TOGGLEPAUSE_ACTION = "com.android.jdmusic.musicservicecommand.togglepause";
	public static final String PAUSE_ACTION = "com.android.jdmusic.musicservicecommand.pause";
	public static final String PREVIOUS_ACTION = "com.android.jdmusic.musicservicecommand.previous";
	public static final String NEXT_ACTION = "com.android.jdmusic.musicservicecommand.next";

	/**
	 * Actions broadcast by notifyChange, each with artist, album, track and playing extras;
	 * META_OPEN_FAILED is sent only by notifyFailed, with the failing MediaAudio and an error code
	 * instead.
	 */
	public static final String PLAYSTATE_CHANGED = "com.android.jdmusic.playstatechanged";
	public static final String META_CHANGED = "com.android.jdmusic.metachanged";
	public static final String META_PREPARED = "com.android.jdmusic.metaprepared";
	public static final String META_OPEN_FAILED = "com.android.jdmusic.openfailed";
	public static final String QUEUE_CHANGED = "com.android.jdmusic.queuechanged";

	/**
	 * Values for the action argument of enqueue; only NOW and NEXT are tested there, and any other
	 * value takes the plain append branch.
	 */
	public static final int NOW = 1;
	public static final int NEXT = 2;
	public static final int LAST = 3;

	/**
	 * Stored in mShuffleMode and persisted as "shufflemode"; reloadQueue turns any other stored
	 * number into SHUFFLE_NONE.
	 */
	public static final int SHUFFLE_NONE = 0;
	public static final int SHUFFLE_NORMAL = 1;
	public static final int SHUFFLE_AUTO = 2;

	/**
	 * TRACK_ENDED restarts the same entry under REPEAT_CURRENT, and next() wraps to position 0 at
	 * the end of the queue under REPEAT_ALL; reloadQueue turns unknown stored values into
	 * REPEAT_NONE.
	 */
	public static final int REPEAT_NONE = 0;
	public static final int REPEAT_CURRENT = 1;
	public static final int REPEAT_ALL = 2;

	/**
	 * Values of mPlaybackMode; saveQueue, reloadQueue and statisticsLocal do nothing unless the
	 * mode is TYPE_LOCAL, and switching to TYPE_TRY_LISTEN first snapshots the local queue.
	 */
	public static final int TYPE_LOCAL = 99;

	public static final int TYPE_TRY_LISTEN = 104;

	/**
	 * Notification id passed to startForeground in setupForeground.
	 */
	public static final int PLAYBACKSERVICE_STATUS = 1;

	/**
	 * Error codes carried as arg1 of MEDIA_ERROR messages and forwarded to listeners as the
	 * "error_type" extra by notifyFailed.
	 */
	public static final int ERROR_URL = 1;

	public static final int ERROR_TOKEN = 2;

	public static final int ERROR_OPEN_FAILED = 3;

	public static final int ERROR_NETWORK = 4;

	/**
	 * Message codes handled by mMediaplayerHandler; that handler is handed to MultiPlayer in
	 * onCreate, and this class itself posts FOCUSCHANGE, MEDIA_ERROR, OPEN_PREPARED and FADEUP.
	 */
	private static final int TRACK_ENDED = 1;
	private static final int RELEASE_WAKELOCK = 2;
	private static final int SERVER_DIED = 3;
	private static final int MEDIA_ERROR = 9;
	private static final int FOCUSCHANGE = 4;
	private static final int FADEDOWN = 5;
	private static final int FADEUP = 6;
	private static final int TRACK_PREPARED = 7;
	private static final int OPEN_PREPARED = 8;
	/**
	 * Milliseconds (60 s) between arming mDelayedStopHandler and its check whether the service may
	 * stop.
	 */
	private static final int IDLE_DELAY = 60000;
	private static final String LOGTAG = "MusicPlaybackService";
	private static final String TAG = "MusicPlaybackService";
	/**
	 * Created in onCreate and set to null in onDestroy; nearly every playback method dereferences
	 * it without a null check.
	 */
	MultiPlayer mPlayer;
	Notification status = null;
	/**
	 * The path or URL last handed to the player by open(String); stop clears it and getPath
	 * reports it.
	 */
	private String mFileToPlay;
	private int mShuffleMode = SHUFFLE_NONE;
	int mRepeatMode = REPEAT_ALL;
	/**
	 * Incremented on each ACTION_MEDIA_MOUNTED broadcast seen by mUnmountReceiver.
	 */
	int mMediaMountedCount = 0;
	private final MediaAudio[] mAutoShuffleList = null;
	/** 主要用来确定播放队列。 */
	int mPlayListLen = 0;

	/** 播放失败的列表 */
	private Vector mCannotPlayIds = new Vector(0);

	/**
	 * The queue in play order; mPlayPos and the integers held in mHistory are indexes into it, and
	 * the accessors bound mPlayPos by mPlayListLen rather than by size().
	 */
	private ArrayList mArrayPlayList = new ArrayList(0);

	/**
	 * Local queue state captured by saveData when try-listen mode is entered; restoreData puts it
	 * back and clears it once the try-listen queue becomes empty.
	 */
	PlayData snapshot;

	/**
	 * Upper bound for mHistory; next() drops the oldest entry once a new one pushes it past 100.
	 */
	private static final int MAX_HISTORY_SIZE = 100;

	/** 播放历史列表 */
	private final Vector mHistory = new Vector(MAX_HISTORY_SIZE);
	/**
	 * Index of the current entry, or -1 when there is none; getAudioId returns null unless 0 <=
	 * mPlayPos < mPlayListLen.
	 */
	private int mPlayPos = -1;
	/**
	 * Private preferences opened in onCreate, holding the keys queue, cardid, curpos, seekpos,
	 * duration, repeatmode, shufflemode, history and playlistname.
	 */
	private SharedPreferences mPreferences;

	NotificationManager mNotificationManager;

	/**
	 * Value from MusicUtils.getCardId; reloadQueue restores the stored queue only when the stored
	 * "cardid" equals it.
	 */
	int mCardId;

	/**
	 * 1 while the shake detector is running; setSwing changes it.
	 */
	private int isOpenSwing;
	private ShakeDetector mShakeDetector;

	/**
	 * Source of random positions for shuffle, for a negative start position in open, and for prev
	 * with no history.
	 */
	private final Shuffler mRand = new Shuffler();

	int mOpenFailedCounter = 0;

	private BroadcastReceiver mUnmountReceiver = null;
	/**
	 * Partial wake lock made non reference counted in onCreate, so one release() drops it however
	 * many times it was acquired.
	 */
	PowerManager.WakeLock mWakeLock;
	/**
	 * Latest startId from onStartCommand, passed to stopSelf so a stop request is ignored if a
	 * newer start has arrived; -1 before the first start.
	 */
	int mServiceStartId = -1;
	/**
	 * True while a client is bound; it blocks the delayed idle stop.
	 */
	boolean mServiceInUse = false;
	/**
	 * Intended play state, reported by isPlaying: play sets it, pause and stop(true) clear it, and
	 * dump prints it next to the real MediaPlayer state.
	 */
	boolean mIsSupposedToBePlaying = false;
	private static final int MAX_CAPACITY = 30;
	/**
	 * In-flight URL request for the current track; it is cancelled before a new one starts and in
	 * stopHttpRequest, and its callbacks set it to null.
	 */
	HttpRequest httpDataLoader4url;
	HttpRequest httpDataLoader4token;
	private final boolean mQuietMode = false;
	private AudioManager mAudioManager;
	/**
	 * False from a media eject until the next mount, so saveQueue writes nothing while storage is
	 * away.
	 */
	boolean mQueueIsSaveable = true;
	// used to track what type of audio focus loss caused the playback to pause
	boolean mPausedByTransientLossOfFocus = false;
	/**
	 * Last volume set through setCurrentVolume, always within 0..1.
	 */
	float mMaxVolume = 1.0f;

	/**
	 * Held as Object and built inside a try that catches NoClassDefFoundError, so it stays null
	 * where the listener interface cannot be loaded.
	 */
	private Object mAudioFocusListener;

	/**
	 * Created on the thread that builds the service, so player callbacks, fades, focus changes and
	 * track ends are handled one at a time on that thread.
	 */
	final Handler mMediaplayerHandler = new Handler() {
		// Fade level shared by FADEDOWN and FADEUP, so a fade up continues from wherever a fade
		// down stopped.
		float mCurrentVolume = 1.0f;

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Steps down by 0.05 every 10 ms to a floor of 0.2; from full volume that takes about
			// 16 steps, roughly 160 ms.
			case FADEDOWN:
				mCurrentVolume -= .05f;
				if (mCurrentVolume > .2f) {
					mMediaplayerHandler.sendEmptyMessageDelayed(FADEDOWN, 10);
				} else {
					mCurrentVolume = .2f;
				}
				mPlayer.setVolume(mCurrentVolume);
				break;
			// Steps up by 0.01 every 10 ms and clamps at 1.0; from the 0.2 floor that is 80 steps,
			// about 0.8 s.
			case FADEUP:
				mCurrentVolume += .01f;
				if (mCurrentVolume < 1.0f) {
					mMediaplayerHandler.sendEmptyMessageDelayed(FADEUP, 10);
				} else {
					mCurrentVolume = 1.0f;
				}
				mPlayer.setVolume(mCurrentVolume);
				break;
			// Reopens the current entry only when playback is not meant to be running.
			case SERVER_DIED:
				if (!mIsSupposedToBePlaying) {
					openCurrent();
				}
				break;
			// REPEAT_CURRENT restarts the same entry from 0; otherwise next(false) is used, so
			// reaching the end of the queue follows the repeat mode instead of forcing a wrap.
			case TRACK_ENDED:
				if (mRepeatMode == REPEAT_CURRENT) {
					seek(0);
					play();
				} else {
					next(false);
				}
				break;
			// Applies whichever request arrived while the player was preparing, with play taking
			// precedence over pause; META_PREPARED is broadcast in every case.
			case TRACK_PREPARED:
				if (mPlayer != null) {
					if (mIsPendingPlay) {
						play();
					} else if (mIsPendingPause) {
						pause();
					} else if (mIsPendingSeek) {
						mIsPendingSeek = false;
					}
				}
				notifyChange(MusicPlaybackService.META_PREPARED);
				break;
			case RELEASE_WAKELOCK:
				mWakeLock.release();
				break;
			// arg1 is the focus change passed on by the listener built in onCreate: ducking is
			// ignored, transient loss pauses and sets the flag so a later gain resumes, and
			// permanent loss also abandons focus.
			case FOCUSCHANGE:
				switch (msg.arg1) {
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					if (isPlaying()) {
						// 失去焦点先暂停播放，获取焦点后继续播放
						pause();
						mPausedByTransientLossOfFocus = true;
					}
					break;
				case AudioManager.AUDIOFOCUS_GAIN:
					// Only a pause caused by focus loss is resumed; explicit pauses clear the
					// flag, so a gain after them fades in without starting playback.
					if (!isPlaying() && mPausedByTransientLossOfFocus) {
						mPausedByTransientLossOfFocus = false;
						play();
					} else {
						mMediaplayerHandler.removeMessages(FADEDOWN);
						mMediaplayerHandler.sendEmptyMessage(FADEUP);
					}
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
					mAudioManager.abandonAudioFocus((AudioManager.OnAudioFocusChangeListener) mAudioFocusListener);
					if (isPlaying()) {
						pause();
						mPausedByTransientLossOfFocus = true;
					}
					break;
				default:
				}
				MusicUtils.debugLog("msg focusChange: " + msg.arg1);
				break;
			// arg1 holds one of the ERROR_ codes and becomes the error_type extra.
			case MEDIA_ERROR:
				notifyFailed(msg.arg1);
				break;
			// Posted after a network URL has been given to the player; it fades in, and it
			// announces a play-state change only when no pending play will announce it later.
			case OPEN_PREPARED:
				mMediaplayerHandler.removeMessages(FADEDOWN);
				mMediaplayerHandler.sendEmptyMessage(FADEUP);
				if (!mIsPendingPlay) {
					notifyChange(PLAYSTATE_CHANGED);
				}
				break;
			}

		}
	};

	/**
	 * Dispatches the same commands as onStartCommand, for broadcasts coming from inside the app.
	 */
	private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			final String cmd = intent.getStringExtra("command");
			MusicUtils.debugLog("mIntentReceiver.onReceive " + action + " / "
					+ cmd);
			if (CMDNEXT.equals(cmd) || NEXT_ACTION.equals(action)) {
				next(true);
			} else if (CMDPREVIOUS.equals(cmd)
					|| PREVIOUS_ACTION.equals(action)) {
				// position() returns -1 while the player is unprepared, so then this always goes
				// to the previous entry; after 2000 ms played it restarts the current entry
				// instead.
				if (position() < 2000) {
					prev();
				} else {
					seek(0);
					play();
				}
			} else if (CMDTOGGLEPAUSE.equals(cmd)
					|| TOGGLEPAUSE_ACTION.equals(action)) {
				if (isPlaying()) {
					pause();
					// An explicit pause clears the focus flag so a later AUDIOFOCUS_GAIN does not
					// restart playback.
					mPausedByTransientLossOfFocus = false;
				} else {
					play();
				}
			} else if (CMDPAUSE.equals(cmd) || PAUSE_ACTION.equals(action)) {
				pause();
				mPausedByTransientLossOfFocus = false;
			} else if (CMDPLAY.equals(cmd)) {
				play();
			} else if (CMDSTOP.equals(cmd)) {
				// Stop is done as pause plus seek to 0, so the queue and the loaded player are
				// kept.
				pause();
				mPausedByTransientLossOfFocus = false;
				seek(0);
			}
		}
	};

	/**
	 * Access-ordered LinkedHashMap (third argument true): get moves an entry to the tail and
	 * removeEldestEntry drops the least recently used entry once size passes MAX_CAPACITY, so the
	 * 31st distinct track evicts the one untouched longest.
	 */
	private final HashMap sHardCache = new LinkedHashMap<String, MusicTrack>(
			15, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(
				final Map.Entry<String, MusicTrack> eldest) {
			return size() > MAX_CAPACITY;
		}
	};

	/**
	 * Supplies the cache flags given to the player in open(MusicTrack); onCreate also starts its
	 * background size reduction.
	 */
	final CacheManager mCacheManager = new CacheManager();

	/**
	 * Each queued message is one deferred idle check; the service stops with the latest start id
	 * only if it is not playing, not paused by a transient focus loss, not bound, and no
	 * TRACK_ENDED (what 1) message is waiting.
	 */
	private final Handler mDelayedStopHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (mIsSupposedToBePlaying || mPausedByTransientLossOfFocus
					|| mServiceInUse || mMediaplayerHandler.hasMessages(1)) {
				return;
			}
			stopSelf(mServiceStartId);
		}
	};
	boolean mStopedByRestoreData = false;
	/**
	 * Requests made while the player is not prepared; TRACK_PREPARED acts on them, and
	 * open(MusicTrack) clears all three before a new source is set.
	 */
	boolean mIsPendingPlay = false;
	boolean mIsPendingPause = false;
	private boolean mIsPendingSeek = false;
	boolean mIsMarkMetaChanged = false;

	int mPlaybackMode = TYPE_LOCAL;

	private String mPlaylistName = "";

	/**
	 * The binder handed to every client in onBind; ServiceStub receives this service.
	 */
	private final IBinder mBinder = new ServiceStub(this);

	public int getPlaybakMode() {
		return mPlaybackMode;
	}

	public String getPlaylistName() {
		return mPlaylistName;
	}

	/**
	 * mPreferences and mCardId must be set before reloadQueue reads them, and mPlayer must exist
	 * before the first notifyChange, because saveQueue, which notifyChange reaches, queries the
	 * player.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focusChange) {
					// The focus change is forwarded as a message, so it is handled on the handler
					// thread in order with the other player events.
					if (mMediaplayerHandler != null) {
						Message msg = mMediaplayerHandler
								.obtainMessage(FOCUSCHANGE);
						msg.arg1 = focusChange;
						mMediaplayerHandler.sendMessage(msg);
						MusicUtils.debugLog("focusChange: " + focusChange);
					}
				}
			};
		} catch (NoClassDefFoundError e) {
		}
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		Compat.registerMediaButtonEventReceiver(
				mAudioManager,
				new ComponentName(this.getPackageName(),
						MusicButtonIntentReceiver.class.getName()));

		mPreferences = MusicPlaybackService.this.getSharedPreferences("JdMusic",
				Context.MODE_PRIVATE);
		// Read before reloadQueue, which only restores a queue saved under this same card id.
		mCardId = MusicUtils.getCardId(MusicPlaybackService.this);

		registerExternalStorageListener();

		mPlayer = new MultiPlayer(this);
		mPlayer.setHandler(mMediaplayerHandler);

		// The restored queue is broadcast at once; notifyChange(QUEUE_CHANGED) also writes the
		// full queue back through saveQueue(true).
		reloadQueue();
		notifyChange(QUEUE_CHANGED);
		notifyChange(META_CHANGED);
		final IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction(SERVICECMD);
		commandFilter.addAction(TOGGLEPAUSE_ACTION);
		commandFilter.addAction(PAUSE_ACTION);
		commandFilter.addAction(NEXT_ACTION);
		commandFilter.addAction(PREVIOUS_ACTION);
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
		registerReceiver(mIntentReceiver, commandFilter, RECEIVER_NOT_EXPORTED);

		final PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this
				.getClass().getName());
		mWakeLock.setReferenceCounted(false);
		// Arms the idle stop so a service that is created but never started or bound still shuts
		// down.
		Message msg = mDelayedStopHandler.obtainMessage();
		mDelayedStopHandler.sendMessageDelayed(msg, IDLE_DELAY);

		// 开启线程缩减音频缓存个数
		this.mCacheManager.reduceDirSizeAysn(new CacheManager.ReduceCountListener() {

			@Override
			public void reduceCompleteListener(boolean isSuccess) {
			}
		});
		Logger.debug(TAG, "MusicPlaybackService  onCreate!!");
	}

	/**
	 * The player is released first; queued handler messages run on this same thread, so removing
	 * them before returning means none of them can reach the nulled mPlayer.
	 */
	@Override
	public void onDestroy() {
		// Check that we're not being destroyed while something is still
		// playing.
		if (isPlaying()) {
			Logger.error(LOGTAG,
					"Service being destroyed while still playing.");
		}
		mPlayer.release();
		mPlayer = null;
		Compat.abandonAudioFocus(mAudioManager, mAudioFocusListener);
		// remove any callbacks from the handler
		mDelayedStopHandler.removeCallbacksAndMessages(null);
		// Drops pending fades, track-end and prepared messages, which would otherwise dereference
		// the nulled mPlayer.
		mMediaplayerHandler.removeCallbacksAndMessages(null);
		// unregister the mIntentReceiver
		unregisterReceiver(mIntentReceiver);
		if (mUnmountReceiver != null) {
			unregisterReceiver(mUnmountReceiver);
			mUnmountReceiver = null;
		}
		mWakeLock.release();
		super.onDestroy();
	}

	/**
	 * Cancels any pending idle stop; mServiceInUse then blocks the later checks until onUnbind.
	 */
	@Override
	public IBinder onBind(final Intent intent) {
		mDelayedStopHandler.removeCallbacksAndMessages(null);
		mServiceInUse = true;
		return mBinder;
	}

	@Override
	public void onRebind(final Intent intent) {
		mDelayedStopHandler.removeCallbacksAndMessages(null);
		mServiceInUse = true;
	}

	/**
	 * Every command cancels the idle timer and re-arms it for a full IDLE_DELAY afterwards;
	 * START_STICKY asks the system to recreate the service if it is killed.
	 */
	@Override
	public int onStartCommand(final Intent intent, final int flags,
			final int startId) {
		// Kept so stopSelf only stops the service if no newer start command has arrived.
		mServiceStartId = startId;
		mDelayedStopHandler.removeCallbacksAndMessages(null);
		if (intent != null) {
			final String action = intent.getAction();
			final String cmd = intent.getStringExtra("command");
			MusicUtils.debugLog("onStartCommand " + action + " / " + cmd);
			if (CMDNEXT.equals(cmd) || NEXT_ACTION.equals(action)) {
				next(true);
			} else if (CMDPREVIOUS.equals(cmd)
					|| PREVIOUS_ACTION.equals(action)) {
				if (position() < 2000) {
					prev();
				} else {
					seek(0);
					play();
				}
			} else if (CMDTOGGLEPAUSE.equals(cmd)
					|| TOGGLEPAUSE_ACTION.equals(action)) {
				if (isPlaying()) {
					pause();
					mPausedByTransientLossOfFocus = false;
				} else {
					play();
				}
			} else if (CMDPAUSE.equals(cmd) || PAUSE_ACTION.equals(action)) {
				pause();
				mPausedByTransientLossOfFocus = false;
			} else if (CMDPLAY.equals(cmd)) {
				play();
			} else if (CMDSTOP.equals(cmd)) {
				pause();
				mPausedByTransientLossOfFocus = false;
				seek(0);
			}
		}
		// make sure the service will shut down on its own if it was
		// just started but not bound to and nothing is playing
		mDelayedStopHandler.removeCallbacksAndMessages(null);
		final Message msg = mDelayedStopHandler.obtainMessage();
		mDelayedStopHandler.sendMessageDelayed(msg, IDLE_DELAY);
		return START_STICKY;
	}

	/**
	 * Saves the full queue when the last client leaves, then stops now, stops later, or stays,
	 * depending on play state and queue length; returning true asks the system to call onRebind on
	 * the next bind.
	 */
	@Override
	public boolean onUnbind(final Intent intent) {
		mServiceInUse = false;
		Logger.debug(LOGTAG, "onUnbind");
		saveQueue(true);
		if (isPlaying() || mPausedByTransientLossOfFocus) {
			// something is currently playing, or will be playing once
			// an in-progress action requesting audio focus ends, so don't stop
			// the service now.
			return true;
		}

		// If there is a playlist but playback is paused, then wait a while
		// before stopping the service, so that pause/resume isn't slow.
		// Also delay stopping the service if we're transitioning between tracks.
		if (mPlayListLen > 0 || mMediaplayerHandler.hasMessages(TRACK_ENDED)) {
			// A non-empty queue or a pending track end only defers the stop by IDLE_DELAY, so a
			// quick pause and resume need not restart the service.
			final Message msg = mDelayedStopHandler.obtainMessage();
			mDelayedStopHandler.sendMessageDelayed(msg, IDLE_DELAY);
			return true;
		}

		// No active playlist, OK to stop the service right now
		stopSelf(mServiceStartId);
		return true;
	}

	/**
	 * Each entry of list is first removed from the queue (equals-based removeAll) and the whole
	 * list is then appended, so nothing is queued twice; for example [A,B,C] with B current plus
	 * [B,D] becomes [A,C,B,D] with mPlayPos 2.
	 */
	private void addToPlayList(final MediaAudio[] list, int position,
			final boolean reset) {
		if (reset) {
			mArrayPlayList.clear();
			mPlayListLen = 0;
		}
		if (position < 0) {
			mPlayListLen = 0;
			position = 0;
		}
		
		if(mPlayListLen>mArrayPlayList.size()){
			mPlayListLen = mArrayPlayList.size()-1;
		}
		
		if (position > mPlayListLen) {
			position = mPlayListLen;
		}
		ArrayList arrayList = new ArrayList();
		for (MediaAudio audio : list) {
			arrayList.add(audio);
			if (mArrayPlayList.contains(audio)) {

			}
		}
		
		// Remembered before the move so mPlayPos can be found again by equality afterwards; a
		// reset leaves no current entry.
		MediaAudio current = reset ? null : getAudioId();
		mArrayPlayList.removeAll(arrayList);
		
		mArrayPlayList.addAll(arrayList);
		// Moving queued entries to the end must not change which entry is current.
		if (current != null) {
			mPlayPos = mArrayPlayList.indexOf(current);
		}

		// Length always follows the list's size here; an empty result is broadcast as a track
		// change so listeners clear their display.
		this.mPlayListLen = mArrayPlayList.size() >= 0 ? mArrayPlayList.size():0;
		if (mPlayListLen == 0) {
			notifyChange(META_CHANGED);
		}
	}

	/**
	 * Acts only on a real change of mode; saveData and saveQueue(true) run before mPlaybackMode
	 * changes because both return at once unless the mode is TYPE_LOCAL, then try-listen starts
	 * without shuffle or repeat.
	 */
	private void enterPlaybackMode(final int playbackMode) {
		if (mPlaybackMode != playbackMode) {
			switch (playbackMode) {
			case TYPE_TRY_LISTEN:
				// 进入试听前保存当前的播放队列
				saveData();
				saveQueue(true);
				mShuffleMode = SHUFFLE_NONE;
				mRepeatMode = REPEAT_NONE;
				break;
			default:
				break;
			}
			mPlaybackMode = playbackMode;
		}
	}

	/**
	 * Broadcasts the current track's artist, album, title and play state under the given action,
	 * with "id" always -1; META_CHANGED also records a play, and each call persists state, in full
	 * only for QUEUE_CHANGED.
	 */
	final void notifyChange(final String what) {
		Logger.debug(LOGTAG, "QUEUE_CHANGED 22 what = " + what);

		Intent i;
		if (TYPE_LOCAL == mPlaybackMode) {
			i = new Intent(what);
			getAudioId();
			i.putExtra("id", -1);
			i.putExtra("artist", getArtistName());
			i.putExtra("album", getAlbumName());
			i.putExtra("track", getTrackName());

			i.putExtra("playing", isPlaying());
			sendBroadcast(i);
		} else {
			i = new Intent(what);
			getAudioId();
			i.putExtra("id", -1);
			i.putExtra("artist", getArtistName());
			i.putExtra("album", getAlbumName());
			i.putExtra("track", getTrackName());

			i.putExtra("playing", isPlaying());
			sendBroadcast(i);
		}

		if (what.equals(PLAYSTATE_CHANGED)) {
		} else if (what.equals(META_CHANGED)) {
			statisticsLocal();

		} else if (what.equals(META_PREPARED)) {

		}

		// A full save rewrites the queue string and history; the short save writes only position,
		// seek data, modes and playlist name.
		if (what.equals(QUEUE_CHANGED)) {
			saveQueue(true);
		} else {
			saveQueue(false);
		}
	}

	/**
	 * Same broadcast as notifyChange(String) plus an isRepeatCurrent extra, without the
	 * PLAYSTATE_CHANGED and META_PREPARED branches.
	 */
	final void notifyChange(final String what, final boolean isRepeatCurrent) {
		Intent i = new Intent(what);
		getAudioId();
		i.putExtra("id", -1);
		i.putExtra("artist", getArtistName());
		i.putExtra("album", getAlbumName());
		i.putExtra("track", getTrackName());
		i.putExtra("playing", isPlaying());
		i.putExtra("isRepeatCurrent", isRepeatCurrent);
		sendBroadcast(i);

		if (what.equals(META_CHANGED)) {
			statisticsLocal();
		}

		if (what.equals(QUEUE_CHANGED)) {
			Logger.debug(LOGTAG, "QUEUE_CHANGED");
			saveQueue(true);
		} else {
			saveQueue(false);
		}
	}

	/**
	 * Nothing is sent unless the current entry exists and resolves to a MusicTrack, so errors on
	 * an empty queue or an unknown id are dropped silently.
	 */
	final void notifyFailed(final int error) {
		Intent i = new Intent(META_OPEN_FAILED);
		final MediaAudio ma = getAudioId();
		if (ma != null) {
			MusicTrack track = getMusic(ma.mediaId);
			if (track != null) {
				i.putExtra("music_audio", ma);
				i.putExtra("error_type", error);
				sendBroadcast(i);
			}
		}
	}

	/**
	 * Track types 103, 101 and 203 get their data source from a network request, and every other
	 * type plays ma.path directly; in each network case an empty musicId posts MEDIA_ERROR with
	 * arg1 1, the value of ERROR_URL.
	 */
	private final void open(final MusicTrack ma) {
		synchronized (this) {
			String path = ma.path;
			mIsPendingPlay = false;
			mIsPendingPause = false;
			mIsPendingSeek = false;
			mPlayer.setCacheFlags(mCacheManager.checkCacheFlags());
			switch (ma.trackType) {
			case 103:
			{
				Logger.debug(LOGTAG, "open free");
				// An older request is cancelled first, so its late answer cannot set a data source
				// for a track that is no longer current.
				if (httpDataLoader4url != null) {
					httpDataLoader4url.cancel();
					httpDataLoader4url = null;
				}

				if (TextUtils.isEmpty(ma.musicId)) {
					mMediaplayerHandler
							.obtainMessage(MusicPlaybackService.MEDIA_ERROR, 1,
									0).sendToTarget();
				} else {
					httpDataLoader4url = MusicRequests.requestFree(ma.musicId, true,
							createUrlRequestHandler(ma));
				}

			}
				break;
			case 101:
				if (httpDataLoader4url != null) {
					httpDataLoader4url.cancel();
					httpDataLoader4url = null;
				}
				if (TextUtils.isEmpty(ma.musicId)) {
					mMediaplayerHandler
							.obtainMessage(MusicPlaybackService.MEDIA_ERROR, 1,
									0).sendToTarget();
				} else {
					httpDataLoader4url = MusicRequests.requestOnlineBuy(
							ma, (HttpCallback) createUrlRequestHandler(ma));
				}
				break;
			case 203:
				if (httpDataLoader4url != null) {
					httpDataLoader4url.cancel();
					httpDataLoader4url = null;
				}
				if (TextUtils.isEmpty(ma.musicId)) {
					mMediaplayerHandler
							.obtainMessage(MusicPlaybackService.MEDIA_ERROR, 1,
									0).sendToTarget();
				} else {
					// Inline handler that behaves like createUrlRequestHandler, except that its
					// failure is reported even when the queue is empty.
					httpDataLoader4url = MusicRequests.requestFm(
							ma.musicId, new UrlResponseHandler() {
								@Override
								protected void onFailure(Throwable e) {
									httpDataLoader4url = null;
									mMediaplayerHandler.obtainMessage(MusicPlaybackService.MEDIA_ERROR,
											ERROR_URL, 0).sendToTarget();
								}

								@Override
								protected void onSuccess(String url) {
									httpDataLoader4url = null;
									if (url != null) {
										open(url);
										mMediaplayerHandler.sendEmptyMessage(OPEN_PREPARED);
									} else {
										mMediaplayerHandler.obtainMessage(MusicPlaybackService.MEDIA_ERROR,
												ERROR_URL, 0).sendToTarget();
									}
								}
							});
				}
				break;
			// Non-network tracks use the stored path; open(String) ignores a null path.
			default:
				open(path);
				break;
			}
		}
	}

	/**
	 * Both callbacks clear httpDataLoader4url so stopHttpRequest will not cancel a finished
	 * request; a failure is reported only while the queue has a valid current position, and a null
	 * path counts as ERROR_URL.
	 */
	final HttpResponseHandler createUrlRequestHandler(final MusicTrack ma) {
		return new UrlResponseHandler() {
			@Override
			protected void onFailure(Throwable e) {
				Logger.error(LOGTAG, "onFailure(MediaAudio ma)=== error => "
						+ e.getMessage() + "  MediaAudio = " + ma);
				httpDataLoader4url = null;
				if (mArrayPlayList != null && mArrayPlayList.size() > 0
						&& mPlayPos >= 0) {
					mMediaplayerHandler
							.obtainMessage(MusicPlaybackService.MEDIA_ERROR,
									ERROR_URL, 0).sendToTarget();
				}
			}

			@Override
			protected void onSuccess(String path) {
				httpDataLoader4url = null;
				Logger.debug(LOGTAG, "onResponse path = " + path);

				if (path != null) {
					open(path);
					mMediaplayerHandler.sendEmptyMessage(OPEN_PREPARED);
				} else {
					mMediaplayerHandler.obtainMessage(MusicPlaybackService.MEDIA_ERROR,
							ERROR_URL, 0).sendToTarget();
				}
			}
		};
	}

	/**
	 * The data source becomes path followed directly by the returned token, with no separator
	 * added here; a null token or a failure is reported as ERROR_TOKEN.
	 */
	final HttpResponseHandler createTokenRequestHandler(
			final MusicTrack ma, final String path) {
		return new UrlResponseHandler() {
			@Override
			protected void onSuccess(String token) {
				httpDataLoader4token = null;

				if (token != null) {
					open(path + token);
					mMediaplayerHandler.sendEmptyMessage(OPEN_PREPARED);
				} else {
					mMediaplayerHandler.obtainMessage(MusicPlaybackService.MEDIA_ERROR,
							ERROR_TOKEN, 0).sendToTarget();
				}
			}

			@Override
			protected void onFailure(Throwable e) {
				httpDataLoader4token = null;
				Logger.debug(LOGTAG, "getTokenForLongAduio "
						+ " onFailure  error = " + e.getMessage()
						+ "MediaAudio = " + ma);
				if (mArrayPlayList != null && mArrayPlayList.size() > 0
						&& mPlayPos >= 0) {
					mMediaplayerHandler.obtainMessage(MusicPlaybackService.MEDIA_ERROR,
							ERROR_TOKEN, 0).sendToTarget();
				}
			}
		};
	}

	/**
	 * Does nothing on an empty queue; otherwise it stops the player without going idle and opens
	 * the current entry, unless the Wi-Fi-only setting blocks an online track.
	 */
	final void openCurrent() {
		synchronized (this) {
			if (mPlayListLen == 0) {
				return;
			}
			stop(false);
			// Precondition: 0 <= mPlayPos < mArrayPlayList.size(), since get throws otherwise.
			final MediaAudio ma = (MediaAudio) mArrayPlayList.get(mPlayPos);
			if(ma!=null){
				final MusicTrack currentTrack = getMusic(ma.mediaId);
				if (currentTrack != null) {
					// trackType 0 is never checked against the network; any other type needs the
					// background data setting on and an active, connected Wi-Fi network when the
					// Wi-Fi-only setting is on.
					if (currentTrack.trackType != 0 && MusicScanConfig.isWifiOnly(getApplicationContext())) {
						ConnectivityManager cm = (ConnectivityManager) this
								.getApplicationContext().getSystemService(
										Context.CONNECTIVITY_SERVICE);
						NetworkInfo info = cm.getActiveNetworkInfo();
						boolean netEnable = false;
						if (info != null) {
							if (cm.getBackgroundDataSetting()) {
								if (info.getType() == ConnectivityManager.TYPE_WIFI) {// wifi
									// 网络类型
									if (info.isConnected()) {// 已经开启wifi
										netEnable = true;
									} else {
										netEnable = false;
									}
								} else {
									netEnable = false;
								}
							}
						}
						if (!netEnable) {
							ToastUtil.showToast("你已经设置了仅在wifi下收听在线歌曲");
							if (!mCannotPlayIds.contains(ma.mediaId)) {
								mCannotPlayIds.add(ma.mediaId);
							}

							// Blocked entries are skipped until every queued entry is blocked:
							// with three online tracks and no Wi-Fi, each recursive next(true)
							// adds one id, and at the third, size 3 is not below 3, so the service
							// goes idle.
							if (mCannotPlayIds.size() < mPlayListLen) {
								next(true);
							} else {
								gotoIdleState();
							}
						}else{
							open(currentTrack);
						}
					} else {
						open(currentTrack);
					}
				}
			}
			// Set after open(MusicTrack), which clears the pending flags, so the entry starts once
			// TRACK_PREPARED arrives; in the reverse order the play request would be lost.
			mIsPendingPlay = true;
		}
	}

	/**
	 * Each shake skips forward with next(true); any failure while starting the detector is logged
	 * and leaves it unstarted.
	 */
	private void openDetector() {
		try {
			if (mShakeDetector == null) {
				mShakeDetector = new ShakeDetector(this);
			}
			mShakeDetector.addListener(new ShakeListener() {
				public void onShake() {
					next(true);
				}
			});
			mShakeDetector.start();
		} catch (Exception e) {
			Logger.debug("App", "Start the ShakeDetector failed");
		}
	}

	private void closeDetector() {
		if (mShakeDetector != null) {
			mShakeDetector.stop();
			mShakeDetector = null;
		}
	}

	/**
	 * A null path changes nothing and keeps the previous mFileToPlay.
	 */
	public void open(final String path) {
		synchronized (this) {
			if (path == null) {
				return;
			}

			mFileToPlay = path;
			mPlayer.setDataSource(mFileToPlay);
		}
	}

	public void open(final MediaAudio[] list, final int position) {
		synchronized (this) {
			open(list, position, TYPE_LOCAL);
		}
	}

	/**
	 * Entering the mode first lets a switch to try-listen snapshot the local queue before it is
	 * replaced; the queue is rebuilt and QUEUE_CHANGED sent only when the list differs, and
	 * META_CHANGED only when the current entry changes.
	 */
	public void open(final MediaAudio[] list, final int position,
			final int playbackMode) {
		synchronized (this) {
			enterPlaybackMode(playbackMode);
			// Auto shuffle is lowered to normal shuffle because an explicit list now defines the
			// queue.
			if (mShuffleMode == SHUFFLE_AUTO) {
				mShuffleMode = SHUFFLE_NORMAL;
			}
			final MediaAudio oldMA = getAudioId();
			final int listlength = list.length;
			boolean newlist = true;
			// Fast path: the same length and equal elements at every index keep the current queue,
			// so reopening at another position sends no QUEUE_CHANGED.
			if (mPlayListLen == listlength) {
				// possible fast path: list might be the same
				newlist = false;
				for (int i = 0; i < listlength; i++) {
					if (!list[i].equals(mArrayPlayList.get(i))) {
						newlist = true;
						break;
					}
				}
			}
			if (newlist) {
				addToPlayList(list, -1, true);
				if (position >= 0) {
					mPlayPos = position;
				} else {
					mPlayPos = mRand.nextInt(mPlayListLen);
				}
				notifyChange(QUEUE_CHANGED);
			}
			if (position >= 0) {
				mPlayPos = position;
			} else {
				mPlayPos = mRand.nextInt(mPlayListLen);
			}
			// A new queue or start position clears the Wi-Fi block list and the shuffle history,
			// since both hold data about the previous run.
			mCannotPlayIds.clear();
			mHistory.clear();
			openCurrent();
			final MediaAudio newMA = getAudioId();
			if (newMA != null && !newMA.equals(oldMA)) {
				notifyChange(META_CHANGED);
			}
		}
	}

	/** 将网络中的数据放入缓存 */
	private void putMusicToCache(MusicTrack track) {
		if (track == null) {
			return;
		}
		// Keyed by track.id; in this access-ordered map even re-putting an existing key moves it
		// to the newest end.
		synchronized (sHardCache) {
			sHardCache.put(track.id, track);
		}
	}

	/**
	 * Checks the LRU cache first, then the database by id, and caches only hits, so an unknown id
	 * queries the database on every call.
	 */
	private MusicTrack getMusic(String cacheId) {
		MusicTrack track = null;
		track = (MusicTrack) sHardCache.get(cacheId);
		if (track == null) {
			track = MusicDatabase.getInstance().getTrackById(
					getApplicationContext(), cacheId);
			if (track != null) {
				putMusicToCache(track);
			}
		}
		return track;
	}

	/**
	 * Rebuilds the local queue from the '|'-separated "queue" string; a stored "cardid" is read
	 * with default ~mCardId, which never equals mCardId, so a mismatch or unreadable card id
	 * restores nothing.
	 */
	final void reloadQueue() {
		if (mPlaybackMode != TYPE_LOCAL) {
			return;
		}
		mArrayPlayList.clear();
		mPlayListLen = 0;
		int id = mCardId;
		String q = null;
		if (mPreferences.contains("cardid")) {
			id = mPreferences.getInt("cardid", ~mCardId);
		}
		if (id == mCardId) {
			q = mPreferences.getString("queue", "");
			Logger.debug(LOGTAG, "reloadQueue q = " + q);
		}
		if (!TextUtils.isEmpty(q)) {
			String[] ids = q.split("\\|");
			if (ids != null && ids.length > 0) {
				int pos = mPreferences.getInt("curpos", 0);
				for (int i = 0; i < ids.length; i++) {
					int kept = mArrayPlayList.size();
					String cacheId = ids[i];
					Logger.debug(LOGTAG, "ids" + cacheId);
					// Entries starting with "_" are looked up as a stored online track and kept
					// only when a local file exists for it, queued under that local path.
					if (cacheId.startsWith("_")) {
						String mId = cacheId.substring(1);
						Logger.debug(LOGTAG, "mId = " + mId);
						MusicTrack track = MusicUtils.read(
								getApplicationContext(),
								"online_" + mId);
						if (track != null) {
							String localPath = MusicDatabase.getInstance()
									.findLocalPath(getApplicationContext(),
											track);
							if (!TextUtils.isEmpty(localPath)) {
								MediaAudio ma = new MediaAudio(localPath);
								mArrayPlayList.add(ma);
							}
						}
					} else {
						MediaAudio ma = new MediaAudio(cacheId);
						mArrayPlayList.add(ma);
					}
					// A dropped entry before the saved position moves that position back.
					if (mArrayPlayList.size() == kept && i < pos) {
						pos--;
					}
				}

				mPlayListLen = mArrayPlayList.size();

				// A saved position outside the rebuilt queue drops the whole restore by zeroing
				// mPlayListLen; for "3|_7|5" with curpos 2 and _7 unresolved, the queue is [3,5]
				// and the position 1.
				if (pos < 0 || pos >= mPlayListLen) {
					mPlayListLen = 0;
					return;
				}
				mPlayPos = pos;
				Logger.debug(LOGTAG, "reloadQueueData start ");
				// Seek data, modes and history are restored only after the ids have been checked
				// against the media table.
				boolean isReloadQueueDataSucc = reloadQueueData();
				if (isReloadQueueDataSucc) {
					Logger.debug(LOGTAG, "reloadQueueData end ");

					mOpenFailedCounter = 20;

					// 设置duration和seekpos
					long mSeek = mPreferences.getLong("seekpos", 0);
					final long mDuration = mPreferences.getLong("duration", 0);
					// The saved seek and duration go into the current entry's tmp_pos and
					// duration, where restoreData and getTmpPos later read them.
					MediaAudio ma = getAudioId();
					if (ma != null) {
						ma.tmp_pos = mSeek;
						ma.duration = mDuration;
					}

					mPlaylistName = mPreferences.getString("playlistname", "");
					int repmode = mPreferences.getInt("repeatmode", REPEAT_NONE);
					// Unknown stored values fall back to REPEAT_NONE here and to SHUFFLE_NONE
					// below.
					if (repmode != REPEAT_ALL && repmode != REPEAT_CURRENT) {
						repmode = REPEAT_NONE;
					}
					mRepeatMode = repmode;
					int shufmode = mPreferences.getInt("shufflemode",
							SHUFFLE_NONE);
					if (shufmode != SHUFFLE_AUTO && shufmode != SHUFFLE_NORMAL) {
						shufmode = SHUFFLE_NONE;
					}
					if (shufmode != SHUFFLE_NONE) {
						final String hist = mPreferences.getString("history", "");
						if (!TextUtils.isEmpty(hist)) {
							String[] hists = hist.split("\\|");
							// History is restored only when it has no more entries than the queue;
							// non-numeric items are skipped one by one.
							if (hists != null && hists.length > 0
									&& hists.length <= mPlayListLen) {
								for (int i = 0; i < hists.length; i++) {
									String hs = hists[i];
									try {
										int idx = Integer.parseInt(hs);
										mHistory.add(idx);
									} catch (Exception ex) {

									}
								}
							}
						}
					}
					if (shufmode == SHUFFLE_AUTO) {
						if (!makeAutoShuffleList()) {
							shufmode = SHUFFLE_NONE;
						}
					}
					mShuffleMode = shufmode;
				}
			}
		}
	}

	/**
	 * Removes queued entries whose id is not in the media table, keeps the same current entry if
	 * it survives and otherwise uses position 0; returns false on an empty queue or a null cursor.
	 */
	private boolean reloadQueueData() {
		if (mArrayPlayList != null && mPlayListLen > 0) {
			StringBuilder where = new StringBuilder();
			where.append("_id IN (");

			String[] selectArgs = new String[mPlayListLen];
			for (int i = 0; i < mPlayListLen; i++) {
				selectArgs[i] = String.valueOf(((MediaAudio) mArrayPlayList.get(i)).mediaId);
				where.append("?");
				if (i < mPlayListLen - 1) {
					where.append(",");
				}
			}
			where.append(")");
			Logger.debug(LOGTAG, "where = " + where.toString());

			// One placeholder per entry, for example "_id IN (?,?,?)" with args {"12","40","7"};
			// results are ordered by _id so the id array is ascending, as binarySearch needs.
			Cursor crsr = MusicUtils.query(this,
					MediaEntityTable.mediaUri,
					new String[] { "_id" }, where.toString(), selectArgs,
					"_id");

			if (crsr != null) {
				final int len = crsr.getCount();
				crsr.moveToFirst();
				final int idx = crsr.getColumnIndex("_id");
				Vector<String> vid = new Vector<String>();
				for (int i = 0; i < len; i++) {
					vid.add(crsr.getString(idx));
					crsr.moveToNext();
				}

				if (crsr != null) {
					crsr.close();
				}
				long[] crsrids = new long[len];
				for (int i = 0; i < len; i++) {
					try {
						crsrids[i] = Long.valueOf(vid.elementAt(i));
					} catch (NumberFormatException e) {
					}
				}

				// 移除数据库中已不存在的歌曲
				ArrayList removeList = new ArrayList(0);
				for (Iterator it = mArrayPlayList.iterator(); it.hasNext();) {
					MediaAudio ma = (MediaAudio) it.next();
					Logger.debug(LOGTAG, "index == 0");
					long trackId = -1;
					try {
						trackId = Long.valueOf(ma.mediaId);
					} catch (NumberFormatException e) {
					}
					Logger.debug(LOGTAG, "trackid == " + trackId);
					// If the table holds only 7 and 12, crsrids is [7,12] and the entry with id 40
					// gets a negative index and is removed; an unparsable id is searched as -1.
					int crsridx = Arrays.binarySearch(crsrids, trackId);
					Logger.debug(LOGTAG, "crsridx == " + crsridx);
					if (crsridx < 0) {

						removeList.add(ma);
					}
				}
				if (!removeList.isEmpty()) {
					// The current entry is taken before removal so its new index can be found by
					// equality afterwards.
					MediaAudio current = (MediaAudio) mArrayPlayList.get(mPlayPos);
					mArrayPlayList.removeAll(removeList);
					mPlayPos = mArrayPlayList.indexOf(current);
					if (mPlayPos < 0 && !mArrayPlayList.isEmpty()) {
						mPlayPos = 0;
					}
				}
				mPlayListLen = mArrayPlayList.size();
				Logger.debug(LOGTAG, "Mplaylength = " + mPlayListLen);
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	private boolean makeAutoShuffleList() {
		return false;
	}

	private void doAutoShuffleUpdate() {
		boolean notify = false;
		// remove old entries
		if (mPlayPos > 10) {
			removeTracks(0, mPlayPos - 9);
			notify = true;
		}
		// add new entries if needed
		int to_add = 7 - (mPlayListLen - (mPlayPos < 0 ? -1 : mPlayPos));
		for (int i = 0; i < to_add; i++) {
			// pick something at random from the list, halving the lookback
			// each time a recently used entry is hit
			int lookback = mHistory.size();
			int idx;
			while (true) {
				idx = mRand.nextInt(mAutoShuffleList.length);
				if (!wasRecentlyUsed(idx, lookback)) {
					break;
				}
				lookback /= 2;
			}
			mHistory.add(idx);
			if (mHistory.size() > MAX_HISTORY_SIZE) {
				mHistory.remove(0);
			}
			mArrayPlayList.set(mPlayListLen++, mAutoShuffleList[idx]);
			notify = true;
		}
		if (notify) {
			notifyChange(QUEUE_CHANGED);
		}
	}

	/** 检查该位置是否在最近 lookbacksize 条播放历史中 */
	private boolean wasRecentlyUsed(final int idx, int lookbacksize) {
		if (lookbacksize == 0) {
			return false;
		}
		// Scans only the newest lookbacksize history entries, clamped to the history length; a
		// lookback of 0 always answers false.
		final int histsize = mHistory.size();
		if (histsize < lookbacksize) {
			Logger.warn(LOGTAG, "lookback too big");
			lookbacksize = histsize;
		}
		final int maxidx = histsize - 1;
		for (int i = 0; i < lookbacksize; i++) {
			final long entry = ((Integer) mHistory.get(maxidx - i)).intValue();
			if (entry == idx) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the ongoing notification from the statusbar layout and moves the service into the
	 * foreground; on API 26 and later a low-importance channel is created first, which the
	 * platform allows again for an existing id.
	 */
	void setupForeground() {
		MediaAudio currentMA = getAudioId();
		String name;
		String artist;
		String album;

		String ns;
		if (currentMA == null) {
			ns = getPath();
		} else {
			name = getTrackName();
			artist = getArtistName();
			if (artist == null || artist.equals(MediaStore.UNKNOWN_STRING)) {
				artist = "Unknown artist";
			}
			album = getAlbumName();
			if (album == null || album.equals(MediaStore.UNKNOWN_STRING)) {
				album = "Unknown album";
			}
			ns = String.format("%2s - %1s", artist, album);
		}
		RemoteViews notificationView = new RemoteViews(getPackageName(),
				R.layout.statusbar);
		if (Build.VERSION.SDK_INT >= 26) {
			// the channel of JDActivity's playback notification
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel("play_control", "Playback", NotificationManager.IMPORTANCE_LOW));
			status = new Notification.Builder(this, "play_control").build();
		} else {
			status = new Notification();
		}
		status.flags |= Notification.FLAG_ONGOING_EVENT;
		status.icon = R.drawable.stat_notify_musicplayer;
		status.contentView = notificationView;
		Intent mainIntent = new Intent();

		mainIntent.setClass(getApplicationContext(), JDActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A tap opens JDActivity in a new task; the mutability flag is required on recent Android
		// versions.
		PendingIntent preferancesIntent = PendingIntent.getActivity(this, 0,
				mainIntent, PendingIntent.FLAG_IMMUTABLE);
		status.contentIntent = preferancesIntent;
		startForeground(PLAYBACKSERVICE_STATUS, status);
	}

	void updateNotification(boolean playState) {
		status.icon = R.drawable.stat_notify_musicplayer;
	}

	/**
	 * Re-arms the idle stop and leaves the foreground with flag true, where pause passes false.
	 */
	private void gotoIdleState() {
		mDelayedStopHandler.removeCallbacksAndMessages(null);
		Message msg = mDelayedStopHandler.obtainMessage();
		mDelayedStopHandler.sendMessageDelayed(msg, IDLE_DELAY);
		Compat.stopForeground(this, true);
	}

	public void setAudioSessionId(int sid) {
		synchronized (this) {
			mPlayer.setAudioSessionId(sid);
		}
	}

	public int getAudioSessionId() {
		synchronized (this) {
			return mPlayer.getAudioSessionId();
		}
	}

	public int getMediaMountedCount() {
		return mMediaMountedCount;
	}

	/**
	 * Only acts in try-listen mode; removing every entry makes removeTracksInternal find an empty
	 * queue and call restoreData, which brings the saved local queue back.
	 */
	public void clearTrylisten() {
		// 清理试听列表
		synchronized (this) {
			if (mPlaybackMode != TYPE_TRY_LISTEN || mPlayListLen <= 0) {
				return;
			}
			removeTracks(0, mPlayListLen);
		}
	}

	public void stop() {
		stop(true);
	}

	/**
	 * 0 stops only in local mode, 1 only outside it, and -1 always; any other value is ignored.
	 */
	public void stop(int playbackMode) {
		if (playbackMode == 0) {
			if (mPlaybackMode == TYPE_LOCAL) {
				stop();
			}
		} else if (playbackMode == 1) {
			if (mPlaybackMode != TYPE_LOCAL) {
				stop();
			}
		} else if (playbackMode == -1) {
			stop();
		}
	}

	/**
	 * Stops playback.
	 */
	private void stop(final boolean goToIdle) {
		// Network requests are cancelled first so a late URL cannot set a data source after the
		// stop; with goToIdle false the foreground state and mIsSupposedToBePlaying stay, for
		// callers that open another entry at once.
		stopHttpRequest();
		if (mPlayer.isInitialized()) {
			mPlayer.stop();
		}
		if (mPlayer.isPrepared()) {
			mPlayer.setPrepared(false);
		}
		mFileToPlay = null;
		if (goToIdle) {
			gotoIdleState();
		}
		if (goToIdle) {
			mIsSupposedToBePlaying = false;
		}
	}

	private void stopHttpRequest() {
		if (httpDataLoader4url != null) {
			httpDataLoader4url.cancel();
			httpDataLoader4url = null;
		}
		if (httpDataLoader4token != null) {
			httpDataLoader4token.cancel();
			httpDataLoader4token = null;
		}
	}

	/**
	 * Only local playback is stopped; the broadcasts let listeners drop track data from the
	 * storage being removed.
	 */
	public void closeExternalStorageFiles(final String storagePath) {
		// stop playback and clean up if the SD card is going to be unmounted.
		if (mPlaybackMode == TYPE_LOCAL) {
			stop(true);
			notifyChange(QUEUE_CHANGED);
			notifyChange(META_CHANGED);
		}
	}

	/**
	 * Registers an intent to listen for ACTION_MEDIA_EJECT notifications. The
	 * intent will call closeExternalStorageFiles() if the external media is
	 * going to be ejected, so applications can clean up any files they have
	 * open.
	 */
	public void registerExternalStorageListener() {
		if (mUnmountReceiver == null) {
			mUnmountReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(final Context context,
						final Intent intent) {
					final String action = intent.getAction();
					// The queue is saved before saving is switched off, because saveQueue returns
					// early once mQueueIsSaveable is false.
					if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
						if (mPlaybackMode == TYPE_LOCAL) {
							saveQueue(true);
						}
						mQueueIsSaveable = false;
						closeExternalStorageFiles(intent.getData().getPath());
					} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
						// Mounting re-enables saving and, when nothing plays, reopens the current
						// entry so the player points at the returned storage.
						mMediaMountedCount++;
						mQueueIsSaveable = true;
						if (mPlaybackMode == TYPE_LOCAL) {
							if (!isPlaying() && mPlayListLen > 0) {
								stop(false);
								openCurrent();
							}
							notifyChange(QUEUE_CHANGED);
							notifyChange(META_CHANGED);
						}
					}
				}
			};
			final IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			// Media mount and eject broadcasts carry file: data, and a filter without this scheme
			// would not match them.
			iFilter.addDataScheme("file");
			registerReceiver(mUnmountReceiver, iFilter);
		}
	}

	/**
	 * Text written for a dump request; "actual" reads the underlying MediaPlayer, which can differ
	 * from the intended state printed above it.
	 */
	@Override
	protected void dump(final FileDescriptor fd, final PrintWriter writer,
			final String[] args) {
		writer.println("" + mPlayListLen + " items in queue, currently at index " + mPlayPos);
		writer.println("Currently loaded:");
		writer.println(getArtistName());
		writer.println(getAlbumName());
		writer.println(getTrackName());
		writer.println(getPath());
		writer.println("playing: " + mIsSupposedToBePlaying);
		writer.println("actual: " + mPlayer.mMediaPlayer.isPlaying());
		writer.println("shuffle mode: " + mShuffleMode);
		MusicUtils.debugDump(writer);
	}

	public int getQueuePosition() {
		synchronized (this) {
			return mPlayPos;
		}
	}

	/**
	 * Reports intended state only, so it stays true while a track is preparing after play.
	 */
	public boolean isPlaying() {
		return mIsSupposedToBePlaying;
	}

	/**
	 * Returns a new array of the first mPlayListLen entries; the entries themselves are shared
	 * with the queue.
	 */
	public MediaAudio[] getQueue() {
		synchronized (this) {
			final int len = mPlayListLen;
			final MediaAudio[] list = new MediaAudio[len];
			for (int i = 0; i < len; i++) {
				list[i] = (MediaAudio) mArrayPlayList.get(i);
			}
			return list;
		}
	}

	/**
	 * NEXT with an entry after the current one appends without broadcasting; otherwise the list is
	 * appended and QUEUE_CHANGED sent, NOW opens the first added entry, and an empty queue starts
	 * playing from 0.
	 */
	public void enqueue(final MediaAudio[] list, final int position, final int action) {
		synchronized (this) {
			if (action == NEXT && mPlayPos + 1 < mPlayListLen) {
				addToPlayList(list, mPlayPos + 1, false);
			} else {
				addToPlayList(list, Integer.MAX_VALUE, false);
				notifyChange(QUEUE_CHANGED);
				if (action == NOW) {
					// addToPlayList moves the given entries to the end, so this is the first of
					// them: [A,B,C] plus [C,D] with NOW gives [A,B,C,D] and position 4 - 2 = 2,
					// entry C.
					mPlayPos = mPlayListLen - list.length;
					openCurrent();
					notifyChange(META_CHANGED);
					return;
				}
			}

			if (mPlayPos < 0) {
				mPlayPos = 0;
				openCurrent();
				play();
				notifyChange(META_CHANGED);
			}
		}
	}

	public void moveQueueItem(int from, int to) {
	}

	/**
	 * Runs on every META_CHANGED in local mode and records the current track with PlayTimeStats
	 * when it resolves.
	 */
	private void statisticsLocal() {
		if (mPlaybackMode != TYPE_LOCAL) {
			return;
		}
		MediaAudio currentMA = getAudioId();
		if (currentMA != null) {

			MusicTrack track = getMusic(currentMA.mediaId);

			if (track != null) {
				// 播放时，进行统计
				PlayTimeStats.recordPlay(this, track);
			}
		}

	}

	/**
	 * 获取当前的播放位置
	 * 
	 * @return -1：未从播放集合中找到
	 */
	private long getTmpPos() {
		synchronized (this) {
			if (mArrayPlayList != null && mPlayPos < mPlayListLen
					&& mPlayPos >= 0 && mArrayPlayList.get(mPlayPos) != null) {
				return ((MediaAudio) mArrayPlayList.get(mPlayPos)).tmp_pos;
			} else {
				return -1;
			}
			
		}
	}

	final long getBookmark() {
		synchronized (this) {
			if (mArrayPlayList != null && mPlayPos < mPlayListLen
					&& mPlayPos >= 0 && mArrayPlayList.get(mPlayPos) != null) {
			}
		}
		return 0;
	}

	final boolean isPodcast() {
		synchronized (this) {
			if (mArrayPlayList != null && mPlayPos < mPlayListLen
					&& mPlayPos >= 0 && mArrayPlayList.get(mPlayPos) != null) {
			}
		}
		return false;
	}

	public long getAlbumId() {
		synchronized (this) {
			if (mArrayPlayList != null && mPlayPos < mPlayListLen
					&& mPlayPos >= 0 && mArrayPlayList.get(mPlayPos) != null) {
			}
		}
		return -1;
	}

	/**
	 * 获取当前音频的ID
	 * 
	 * @return null：未从播放集合中找到
	 */
	public MediaAudio getAudioId() {
		synchronized (this) {
			if (mArrayPlayList != null && mPlayPos < mPlayListLen
					&& mPlayPos >= 0 && mArrayPlayList.get(mPlayPos) != null) {
			} else {
				return null;
			}
			if (mPlayPos >= 0) {
				return (MediaAudio) mArrayPlayList.get(mPlayPos);
			}
		}
		return null;
	}

	/**
	 * Returns "" when there is no current entry or its track is unknown; otherwise it returns the
	 * track's artist field as stored.
	 */
	public String getArtistName() {
		String artist = "";
		MusicTrack local_track;
		synchronized (this) {
			if (mArrayPlayList != null && mPlayPos < mPlayListLen
					&& mPlayPos >= 0 && mArrayPlayList.get(mPlayPos) != null) {
				MediaAudio ma = (MediaAudio) mArrayPlayList.get(mPlayPos);
				local_track = getMusic(ma.mediaId);
				if (local_track != null) {
					artist = local_track.artist;
				}
			}
		}

		return artist;
	}

	public long getArtistId() {
		synchronized (this) {
			if (mArrayPlayList != null && mPlayPos < mPlayListLen
					&& mPlayPos >= 0 && mArrayPlayList.get(mPlayPos) != null) {
			}
		}
		return -1;
	}

	public String getAlbumName() {
		synchronized (this) {
			String album = "";
			MusicTrack local_track;
			if (mArrayPlayList != null && mPlayPos < mPlayListLen
					&& mPlayPos >= 0 && mArrayPlayList.get(mPlayPos) != null) {
				MediaAudio ma = (MediaAudio) mArrayPlayList.get(mPlayPos);
				local_track = getMusic(ma.mediaId);
				if (local_track != null) {
					album = local_track.album;
				}
			}
			return album;
		}

	}

	public String getTrackName() {
		synchronized (this) {
			String track = "";
			MusicTrack local_track;
			if (mArrayPlayList != null && mPlayPos < mPlayListLen
					&& mPlayPos >= 0 && mArrayPlayList.get(mPlayPos) != null) {
				MediaAudio ma = (MediaAudio) mArrayPlayList.get(mPlayPos);
				local_track = getMusic(ma.mediaId);
				if (local_track != null) {
					track =  local_track.title;
				}
			}
			return track;
		}
	}

	public String getPath() {
		return mFileToPlay;
	}

	/**
	 * Returns the duration of the file in milliseconds, or -1 if the player
	 * is not prepared.
	 */
	public long duration() {
		if (mPlayer.isPrepared()) {
			long time = mPlayer.duration();
			return time;
		}
		return -1;
	}

	/** 获取当前的播放时间 */
	public long position() {
		// -1 while unprepared, which the previous-track handlers treat as less than 2000 ms
		// played.
		if (mPlayer.isPrepared()) {
			return mPlayer.position();
		}
		return -1;
	}

	/**
	 * The target is stored in the entry's tmp_pos before the player checks, so it is remembered
	 * even when the seek cannot run; an uninitialized player is opened through play() and -1
	 * returned.
	 */
	public long seek(long whereto) {
		if (mPlayListLen <= 0 || mPlayPos < 0) {
			return -1;
		}
		MediaAudio ma = (MediaAudio) mArrayPlayList.get(mPlayPos);
		if (ma != null) {
			ma.tmp_pos = whereto;
		}
		if (!mPlayer.isInitialized()) {
			play();
			return -1;
		} else if (!mPlayer.isPrepared()) {
			return -1;
		}
		if (whereto < 0) {
			whereto = 0;
		}
		// Clamped to [0, duration]: seek(-500) goes to 0 and seek(400000) on a 180000 ms track
		// goes to 180000.
		if (whereto > mPlayer.duration()) {
			whereto = mPlayer.duration();
		}
		return mPlayer.seek(whereto);
	}

	/** 根据Playlist保存缓存文件列表 */
	final void saveQueue(final boolean full) {
		// Writes only in local mode while storage is mounted; a full save stores mediaIds joined
		// by '|', for example "12|40|7", plus the card id and, when shuffling, the history.
		Logger.debug(LOGTAG, "saveQueue full = " + full);
		if (mPlaybackMode != TYPE_LOCAL || !mQueueIsSaveable) {
			return;
		}
		// 存入播放队列
		SharedPreferences.Editor ed = mPreferences.edit();
		if (full) {
			StringBuilder q = new StringBuilder();
			int len = mPlayListLen;
			Logger.debug(LOGTAG, "length = " + len);
			for (int i = 0; i < len; i++) {
				MediaAudio ma = (MediaAudio) mArrayPlayList.get(i);
				if (ma != null) {
					Logger.debug(LOGTAG, "ma=" + ma.toString());
					q.append(ma.mediaId);
					if (i < len - 1) {
						q.append("|");
					}
				}
			}
			Logger.debug(LOGTAG, "saveQueue q = " + q);

			ed.putString("queue", q.toString());
			// Every full save also empties the play_list directory.
			clearOnlineQueue();
			ed.putInt("cardid", mCardId);
			if (mShuffleMode != SHUFFLE_NONE) {
				// In shuffle mode we need to save the history too
				int histsize = mHistory.size();

				q.setLength(0);
				for (int i = 0; i < histsize; i++) {
					q.append(mHistory.get(i));
					if (i < histsize - 1) {
						q.append("|");
					}
				}
				ed.putString("history", q.toString());
			}
		}
		long mCurrentPosition = 0;
		long mLen = 0;
		ed.putInt("curpos", mPlayPos);
		// Seek position and duration are written only when prepared, so otherwise the previously
		// stored values stay.
		if (mPlayer.isInitialized() && mPlayer.isPrepared()) {
			mCurrentPosition = mPlayer.position();
			mLen = mPlayer.duration();
			ed.putLong("seekpos", mCurrentPosition);
			ed.putLong("duration", mLen);
		}
		ed.putInt("repeatmode", mRepeatMode);
		ed.putInt("shufflemode", mShuffleMode);
		ed.putString("playlistname", mPlaylistName);
		Compat.apply(ed);
	}

	/**
	 * Deletes each file directly inside the app-private play_list directory, which getDir creates
	 * if missing; any exception is printed and ignored.
	 */
	private void clearOnlineQueue() {
		Logger.debug(LOGTAG, "clearOnlineQueue F");
		File path = getDir("play_list", 0);
		String filePath = path.getAbsolutePath();

		try {

			File apkDir = new File(filePath);

			for (File file : apkDir.listFiles()) {
				file.delete();
			}

		} catch (Exception exception) {

			exception.printStackTrace();
		}
	}

	/** 删除播放列表中的轨道 */
	public int removeTrack(final MediaAudio ma) {
		// Removes every occurrence; i-- rechecks the same index because the following entries
		// shift down, so [A,B,A] minus A removes two entries and leaves [B].
		int numremoved = 0;
		synchronized (this) {
			for (int i = 0; i < mPlayListLen; i++) {
				if (((MediaAudio) mArrayPlayList.get(i)).equals(ma)) {
					numremoved += removeTracksInternal(i, i);
					i--;
				}
			}
		}
		if (numremoved > 0) {
			notifyChange(QUEUE_CHANGED);
		}
		return numremoved;
	}

	public int removeTracks(final int first, final int last) {
		final int numremoved = removeTracksInternal(first, last);
		if (numremoved > 0) {
			notifyChange(QUEUE_CHANGED);
		}
		return numremoved;
	}

	/**
	 * Clamps the range to the queue, drops the removed indexes from history, and shifts mPlayPos:
	 * removing 1..2 with mPlayPos 4 in six entries leaves mPlayPos 2.
	 */
	private int removeTracksInternal(int first, int last) {
		synchronized (this) {
			if (last < first) {
				return 0;
			} else if (first < 0) {
				first = 0;
			}
			if (last >= mPlayListLen) {
				last = mPlayListLen - 1;
			}
			boolean gotonext = false;
			for (int i = 0; i < last - first + 1; i++) {
				mHistory.removeElement(first + i);
			}
			// Removing the current entry makes the first entry after the range current; if the
			// range reached the end, position 0 is used and the entry reopened.
			if (first <= mPlayPos && mPlayPos <= last) {
				mPlayPos = first;
				gotonext = true;
			} else if (mPlayPos > last) {
				mPlayPos -= last - first + 1;
			}

			for (int i = 0; i < last - first + 1; i++) {
				mArrayPlayList.remove(first);
			}
			this.mPlayListLen -= last - first + 1;

			// An emptied queue stops playback and restores any snapshot from saveData, which is
			// how leaving try-listen mode returns the local queue.
			if (gotonext) {
				if (mPlayListLen == 0) {
					stop(true);
					mPlayPos = -1;
					restoreData();
				} else {
					if (mPlayPos >= mPlayListLen) {
						mPlayPos = 0;
					}
					final boolean wasPlaying = isPlaying();
					stop(false);
					openCurrent();
				}
				notifyChange(META_CHANGED);
			}
			return last - first + 1;
		}
	}

	/**
	 * Clamps to 0..1 and touches the player only when the value changes.
	 */
	public void setCurrentVolume(final float vol) {
		final float v = Math.max(0, Math.min(1, vol));
		if (mMaxVolume != v) {
			mMaxVolume = v;
			mPlayer.setVolume(v);
		}
	}

	/**
	 * Ignored outside local mode; a mode that is kept is persisted with saveQueue(false).
	 */
	public void setShuffleMode(final int shufflemode) {
		synchronized (this) {
			if (mPlaybackMode != TYPE_LOCAL || (mShuffleMode == shufflemode)
					&& (mPlayListLen>0)) {
				return;
			}
			mShuffleMode = shufflemode;
			if (mShuffleMode == SHUFFLE_AUTO) {
				if (makeAutoShuffleList()) {
					mPlayListLen = 0;
					doAutoShuffleUpdate();
					mPlayPos = 0;
					openCurrent();
					play();
					notifyChange(META_CHANGED);
					return;
				} else {
					// failed to build a list of files to shuffle
					mShuffleMode = SHUFFLE_NONE;
				}
			}

			saveQueue(false);
		}
	}

	/**
	 * Stores the mode without range checks; reloadQueue cleans unknown values when it reads them
	 * back.
	 */
	public void setRepeatMode(final int repeatmode) {
		synchronized (this) {
			if (mPlaybackMode == TYPE_LOCAL) {
				mRepeatMode = repeatmode;
				saveQueue(false);
			}
		}
	}

	public void setPlaylistName(String name) {
		synchronized (this) {
			mPlaylistName = name;
			saveQueue(false);
		}
	}

	public int getRepeatMode() {
		return mRepeatMode;
	}

	public int getShuffleMode() {
		return mShuffleMode;
	}

	/**
	 * Precondition: 0 <= index < mPlayListLen, since openCurrent reads that index directly.
	 */
	public void setQueuePosition(final int index) {
		synchronized (this) {
			stop(false);
			mPlayPos = index;
			openCurrent();
			play();
			notifyChange(META_CHANGED);
			if (mShuffleMode == SHUFFLE_AUTO) {
				doAutoShuffleUpdate();
			}
		}
	}

	/**
	 * An unchanged value does nothing; 1 starts the shake detector and any other value stops it.
	 */
	public void setSwing(int isOpenSwing) {
		synchronized (this) {
			if (isOpenSwing == this.isOpenSwing) {
				return;
			}
			this.isOpenSwing = isOpenSwing;
			if (this.isOpenSwing == 1) {
				openDetector();
			} else {
				closeDetector();
			}
		}
	}

	/**
	 * 从队列中取下一首进行播放
	 * 
	 * @param force
	 *            为true时到达列表末尾也从头继续播放
	 */
	public void next(final boolean force) {
		// Chooses the next position by the shuffle mode, then stops, reopens and broadcasts; force
		// wraps past the end or resets a fully played shuffle even when repeat is off.
		synchronized (this) {
			if (mPlayListLen > 0) {
				// Picks uniformly among entries not in history: with five entries and history
				// [1,3,0], tracks 2 and 4 remain, and skip 1 walks past 2 to choose 4.
				if (mShuffleMode == SHUFFLE_NORMAL) {
					// Pick random next track from the not-yet-played ones

					// Store the current file in the history, but keep the
					// history at a reasonable size
					if (mPlayPos >= 0) {
						mHistory.add(mPlayPos);
					}
					if (mHistory.size() > MAX_HISTORY_SIZE) {
						mHistory.removeElementAt(0);
					}

					final int numTracks = mPlayListLen;
					final int[] tracks = new int[numTracks];
					for (int i = 0; i < numTracks; i++) {
						tracks[i] = i;
					}

					// History indexes beyond the queue are ignored, and a repeated index counts
					// only once.
					final int numHistory = mHistory.size();
					int numUnplayed = numTracks;
					for (int i = 0; i < numHistory; i++) {
						final int idx = ((Integer) mHistory.get(i)).intValue();
						if (idx < numTracks && tracks[idx] >= 0) {
							numUnplayed--;
							tracks[idx] = -1;
						}
					}

					// if we have played all tracks and repeat is off, then
					// stop
					if (numUnplayed <= 0) {
						// With every entry played, REPEAT_ALL or force starts a fresh round over
						// the whole queue; otherwise playback goes idle without opening anything.
						if (mRepeatMode == REPEAT_ALL || force) {
							numUnplayed = numTracks;
							for (int i = 0; i < numTracks; i++) {
								tracks[i] = i;
							}
						} else {
							gotoIdleState();
							if (mIsSupposedToBePlaying) {
								mIsSupposedToBePlaying = false;
								notifyChange(PLAYSTATE_CHANGED);
							}
							return;
						}
					}
					int skip = mRand.nextInt(numUnplayed);
					int cnt = -1;
					while (true) {
						// Advances cnt to the next unplayed index; the outer loop counts down skip
						// across unplayed entries only.
						while (tracks[++cnt] < 0) {
							;
						}
						if (skip == 0) {
							break;
						}
						--skip;
					}
					mPlayPos = cnt;
				} else if (mShuffleMode == SHUFFLE_AUTO) {
					doAutoShuffleUpdate();
					mPlayPos++;
				} else {
					// At the last entry under REPEAT_CURRENT without force, mPlayPos stays, so the
					// same entry is reopened.
					if (mPlayPos >= mPlayListLen - 1) {
						// we're at the end of the list
						if (mRepeatMode == REPEAT_NONE && !force) {
							// Emptying a try-listen queue restores the local queue, so the end
							// check is repeated against that restored queue before stopping.
							if (mPlaybackMode == TYPE_TRY_LISTEN && mPlayListLen > 0) {
								removeTracks(0, mPlayListLen);
							}

							if (mPlayPos >= mPlayListLen - 1 && mRepeatMode == REPEAT_NONE
									&& !force) {
								final boolean wasPlaying = isPlaying();
								stop(true);
								notifyChange(META_CHANGED);
								if (wasPlaying) {
									notifyChange(PLAYSTATE_CHANGED);
								}
							}
							return;
						}
						if (mRepeatMode == REPEAT_ALL || force) {
							mPlayPos = 0;
						}
					} else {
						++mPlayPos;
					}
				}
				// Every move reopens through openCurrent, which marks play as pending, so the new
				// entry starts once prepared.
				stop(false);
				openCurrent();
				notifyChange(META_CHANGED);
			}
		}
	}

	public void prev() {
		synchronized (this) {
			if (mShuffleMode == SHUFFLE_NORMAL) {
				// go to previously-played track and remove it from the history
				final int histsize = mHistory.size();
				// With shuffle on, the newest history entry is popped and replayed; with no
				// history a random position is used.
				if (histsize == 0) {
					// 随机产生一个歌曲序列
					mPlayPos = mRand.nextInt(mPlayListLen);
				} else {
					final Integer pos = (Integer) mHistory.remove(histsize - 1);
					mPlayPos = pos.intValue();

				}
			} else {
				// Sequential prev wraps from 0 to the last entry, for example 0 to 3 in a
				// four-entry queue.
				if (mPlayPos > 0) {
					mPlayPos--;
				} else {
					mPlayPos = mPlayListLen - 1;
				}
			}
			stop(false);
			openCurrent();
			notifyChange(META_CHANGED);
		}
	}

	/** 保持播放队列和播放歌曲 */
	void saveData() {
		// Snapshots only a non-empty local queue, so try-listen mode never overwrites an earlier
		// snapshot with its own queue.
		if (mPlaybackMode != TYPE_LOCAL
				|| mArrayPlayList == null
				|| mPlayListLen <= 0) {
			return;
		}
		snapshot = new PlayData(this);
		int size = mArrayPlayList.size();
		ArrayList arrayList = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			arrayList.add(new MediaAudio());
		}

		// Collections.copy needs a destination at least as long as the source, hence the
		// placeholder entries; it copies references, so the MediaAudio objects are shared with the
		// live queue.
		Collections.copy(arrayList, mArrayPlayList);
		snapshot.mPlayList = arrayList;
		snapshot.mPlaybackMode = mPlaybackMode;

		snapshot.mPlayListLen = mPlayListLen;
		snapshot.mPlayPos = mPlayPos;
		snapshot.mIsSupposedToBePlaying = mIsSupposedToBePlaying;
		snapshot.mShuffleMode = mShuffleMode;
		snapshot.mRepeatMode = mRepeatMode;
		snapshot.mPlaylistName = mPlaylistName;
		snapshot.mHistory.clear();
		snapshot.mHistory.addAll(mHistory);
		// Runs after the copy, yet the snapshot still sees this tmp_pos because it holds the same
		// MediaAudio object.
		MediaAudio ma = getAudioId();
		if (ma != null) {
			ma.tmp_pos = position();
		}
		mStopedByRestoreData = true;
	}

	/**
	 * Returns false with no snapshot; otherwise it swaps the saved queue, mode, position, modes
	 * and history back in and clears the snapshot so it is used only once.
	 */
	private boolean restoreData() {
		if (snapshot == null) {
			return false;
		}
		stop(false);
		mArrayPlayList = snapshot.mPlayList;
		mPlaybackMode = snapshot.mPlaybackMode;
		mPlayListLen = snapshot.mPlayListLen;
		mPlayPos = snapshot.mPlayPos;
		boolean isPlaying = snapshot.mIsSupposedToBePlaying;

		mShuffleMode = snapshot.mShuffleMode;
		mRepeatMode = snapshot.mRepeatMode;
		mPlaylistName = snapshot.mPlaylistName;
		mHistory.clear();
		mHistory.addAll(snapshot.mHistory);
		// QUEUE_CHANGED here persists the full restored queue, because the mode is already local
		// again.
		snapshot = null;
		notifyChange(QUEUE_CHANGED);
		openCurrent();
		// A snapshot taken while playing keeps the pending play set by openCurrent; otherwise
		// pause() on an unprepared player turns it into a pending pause.
		if (isPlaying) {
			mIsPendingPlay = true;
		} else {
			mIsPendingPlay = false;
			pause();
			notifyChange(PLAYSTATE_CHANGED);
		}

		// Resumes at the position saved by saveData when it is positive.
		MediaAudio ma = getAudioId();
		if (ma != null && ma.tmp_pos > 0) {
			seek(ma.tmp_pos);
		}
		notifyChange(META_CHANGED);

		return true;
	}

	/**
	 * An uninitialized player is opened with play pending, a preparing one gets play marked
	 * pending, and only a prepared player takes focus and starts.
	 */
	public void play() {
		if (!mPlayer.isInitialized()) {
			openCurrent();
		} else if (!mPlayer.isPrepared()) {
			mIsPendingPlay = true;
		} else {
			Compat.requestAudioFocus(mAudioManager, mAudioFocusListener,
					AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			Compat.registerMediaButtonEventReceiver(
					mAudioManager,
					new ComponentName(this.getPackageName(),
							MusicButtonIntentReceiver.class.getName()));
			if (mPlayer.isInitialized()) {
				// if we are at the end of the song, go to the next song first
				final long duration = mPlayer.duration();
				// Within the last 2000 ms of a track longer than 2 s, and not repeating the
				// current entry, play skips to the next entry first: duration 200000 and position
				// 199000 qualifies.
				if (mRepeatMode != REPEAT_CURRENT && duration > 2000
						&& mPlayer.position() >= duration - 2000) {
					next(true);
				}

				mPlayer.start();
				// make sure we fade in, in case a previous fadein was stopped
				// because of another focus loss
				mMediaplayerHandler.removeMessages(FADEDOWN);
				mMediaplayerHandler.sendEmptyMessage(FADEUP);
				setupForeground();

				// PLAYSTATE_CHANGED is sent only on a change from not playing to playing.
				if (!mIsSupposedToBePlaying) {
					mIsSupposedToBePlaying = true;
					notifyChange(PLAYSTATE_CHANGED);
				}
			} else if (mPlayListLen <= 0) {
				// This is mostly so that if you press 'play' on a bluetooth headset
				// without every having played anything before, it will still play
				// something.
				setShuffleMode(SHUFFLE_AUTO);
			} else {

				new Exception("play()  called").printStackTrace();

			}
		}
	}

	/**
	 * Before preparation the pause is recorded for TRACK_PREPARED and any pending play is
	 * cancelled; after it, FADEUP is cancelled so a running fade cannot keep raising the volume.
	 */
	public void pause() {
		synchronized (this) {
			if (!mPlayer.isPrepared()) {
				mIsPendingPlay = false;
				mIsPendingPause = true;
				return;
			}
			mMediaplayerHandler.removeMessages(FADEUP);
			if (isPlaying()) {
				mPlayer.pause();
				updateNotification(false);
				// A pause re-arms the idle stop, so a paused and unbound service shuts down after
				// IDLE_DELAY.
				mDelayedStopHandler.removeCallbacksAndMessages(null);
				Message msg = mDelayedStopHandler.obtainMessage();
				mDelayedStopHandler.sendMessageDelayed(msg, IDLE_DELAY);
				// Leaves the foreground with flag false, where gotoIdleState passes true.
				Compat.stopForeground(this, false);
				mIsSupposedToBePlaying = false;
				notifyChange(PLAYSTATE_CHANGED);
			}
		}
	}
}
