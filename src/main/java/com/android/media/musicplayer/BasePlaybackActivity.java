/*
 * Base activity that binds to the music playback service, listens for its status broadcasts and
 * drives a mini player panel showing title, artist, cover, progress and prev/play/next buttons.
 * When the service connects, it may start playing a file from the launching intent and then posts
 * a one-off UI refresh to a handler. While playing, the handler repeats a progress refresh timed
 * to each whole second, and the loop stops once the paused flag is set. Track lists are turned
 * into MediaAudio arrays before going to MusicUtils, with online tracks first upserted into
 * MusicDatabase. Subclasses override the empty hooks to react to prepare, queue and failure
 * events.
 */
package com.android.media.musicplayer;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.LocalTrackReader;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.follow.CoverBitmaps;
import com.weltetia.app.music.lib.util.FileUtils;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.mymusic.media.MusicDatabase;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class BasePlaybackActivity extends MyActivity implements MusicUtils.Defs {

	private static final String TAG = "BasePlaybackActivity";

	/**
	 * Token returned by bindToService in onCreate; null means binding failed and the activity
	 * quits, and it is handed back to unbindFromService in onDestroy.
	 */
	private MusicUtils.ServiceToken mToken;
	/**
	 * Set in onServiceConnected and cleared on disconnect or destroy, so every service call below
	 * checks it for null first.
	 */
	IMusicPlaybackService mService = null;

	protected static final int MEDIA_PAUSE = 0x00;
	protected static final int MEDIA_PLAY = 0x01;
	protected static final int REPEAT_ALL = 0x02;
	protected static final int REPEAT_ONCE = 0x03;
	protected static final int SHUFFLE_ON = 0x04;
	protected static final int SHUFFLE_OFF = 0x05;
	protected static final int PARTYSHUFFLE_ON = 0x06;
	protected static final int REPEAT_OFF = 0x04;

	/**
	 * When true, queueNextRefresh and queueRefreshUI schedule nothing, which ends the refresh
	 * loop; refreshNow sets it from the service's play state.
	 */
	private boolean paused;
	private static final int REFRESH = 1;
	private static final int QUIT = 2;
	private static final int REFRESH_UI = 3;

	/**
	 * Holds the activity through a WeakReference, so delayed messages do not keep it reachable; a
	 * message that arrives after the activity is collected is dropped.
	 */
	static class MyHandler extends Handler {

		private final WeakReference mActivity;

		MyHandler(BasePlaybackActivity activity) {
			mActivity = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BasePlaybackActivity activity = (BasePlaybackActivity) mActivity.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {

			// refreshNow returns the delay to the next tick, and rescheduling it keeps the loop
			// going until paused becomes true.
			case REFRESH:
				long next = activity.refreshNow();
				activity.queueNextRefresh(next);
				break;

			case QUIT:
				activity.finish();
				break;
			// Unlike REFRESH, this also reloads the duration and play state first; it is posted
			// once after the service connects.
			case REFRESH_UI:
				activity.updateTrackInfo();
				next = activity.refreshNow();
				activity.queueNextRefresh(next);
				activity.onPlaystateChanged(activity.isPlaying());
				break;
			default:
				break;
			}
		}
	}

	private final MyHandler mMyHandler = new MyHandler(this);

	private ServiceConnection osc = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName classname, IBinder obj) {
			mService = IMusicPlaybackService.Stub.asInterface(obj);
			onConnectToPlayService();

			// Must come after mService is assigned, because startPlayback returns early while the
			// service is null.
			startPlayback();

			// Posted with a 1 ms delay, so the track info and progress refresh run later on the
			// handler rather than inside this callback.
			queueRefreshUI(1);
			try {
				// The mini player and buttons are refreshed only when the service has a current
				// audio, is playing or has a path.
				if (mService.getAudioId() != null || mService.isPlaying()
						|| mService.getPath() != null) {
					updateMiniPlayer();
					setRepeatButtonImage();
					setShuffleButtonImage();
					setPauseButtonImage();
				}

			} catch (RemoteException ex) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName classname) {
			mService = null;
		}
	};

	// Returns 0 for shuffle, 1 for loop over all, 2 for repeat current, -1 without a service
	protected static int getMode() {
		// Reads the static MusicUtils.sService rather than mService; if the reset below throws
		// part way through, the result stays -1.
		int mode = -1;
		if (MusicUtils.sService != null) {
			int shuffle;
			int repeat;
			try {
				shuffle = MusicUtils.sService.getShuffleMode();
				repeat = MusicUtils.sService.getRepeatMode();
				if (shuffle == 1 && repeat == 2) {
					mode = 0;
				} else if (shuffle == 0 && repeat == 1) {
					mode = 2;
				} else {
					if (shuffle == 0 && repeat == 2) {
						mode = 1;
					} else {
						// unexpected combination: reset to shuffle with repeat all
						MusicUtils.sService.setShuffleMode(1);
						MusicUtils.sService.setRepeatMode(2);
						mode = 0;
					}
				}
			} catch (RemoteException ex) {
			}
		}
		return mode;
	}

	/**
	 * Rotates loop-all (1) to shuffle (0) to repeat-current (2) and back to loop-all, returning
	 * the new mode in getMode's numbering. Example: repeat 2 with shuffle 0 becomes shuffle 1 with
	 * repeat 2 and returns 0. It returns -1 without a service or when a remote call fails.
	 */
	public int cycleMode() {
		int mode = -1;

		if (mService != null) {
			int shuffle;
			int repeat;
			try {
				shuffle = mService.getShuffleMode();
				repeat = mService.getRepeatMode();
				if (repeat == 2 && shuffle == 0) {
					mService.setShuffleMode(1);
					mService.setRepeatMode(2);
					mode = 0;
				} else if (repeat == 2 && shuffle == 1) {
					mService.setShuffleMode(0);
					mService.setRepeatMode(1);
					mode = 2;
				} else if (repeat == 1 && shuffle == 0) {
					mService.setShuffleMode(0);
					mService.setRepeatMode(2);
					mode = 1;
				} else {
					// unexpected combination: reset to shuffle with repeat all
					mService.setShuffleMode(1);
					mService.setRepeatMode(2);
					mode = 0;
				}
			} catch (RemoteException ex) {
			}
		}

		return mode;
	}

	/**
	 * Any view here may be null if the layout lacks that id, so callers check each field before
	 * use.
	 */
	static class ViewHolder {
		final BasePlaybackActivity activity;
		TextView track;
		TextView artist;
		ImageView ablum;
		SeekBar progress;
		ImageButton prev;
		ImageButton play;
		ImageButton next;

		ViewHolder(BasePlaybackActivity activity) {
			this.activity = activity;
		}
	}

	protected ViewHolder miniPlayer;
	/**
	 * Filled by updateTrackInfo; refreshNow computes a percentage only when it is above zero, so
	 * it never divides by zero.
	 */
	private long mDuration;
	private BroadcastReceiver mStatusListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.android.jdmusic.metachanged")) {
				// The extra defaults to false, so the mini player reload is skipped only when the
				// sender marks a repeat of the current track.
				boolean isRepeatCurrent = intent.getBooleanExtra("isRepeatCurrent", false);
				// repeat current need not refresh UI
				onPlayChange(isRepeatCurrent);
			} else if (action.equals("com.android.jdmusic.playstatechanged")) {
				// The hook runs first, then the duration is reloaded; refreshNow updates paused
				// before queueNextRefresh reads it, so this order restarts or stops the loop
				// correctly.
				onPlaystateChanged(isPlaying());

				updateTrackInfo();

				long next = refreshNow();
				queueNextRefresh(next);
			} else if (action.equals("com.android.jdmusic.metaprepared")) {
				onPlayPrepared();

				updateTrackInfo();
				setPauseButtonImage();

				long next = refreshNow();
				queueNextRefresh(next);
			} else if (action.equals("com.android.jdmusic.queuechanged")) {
				onQueueChanged();
			} else if (action.equals("com.android.jdmusic.openfailed")) {
				// A failure reaches onPlayFailed only when the MediaAudio extra resolves to a
				// MusicTrack; error_type is -1 when absent.
				MediaAudio ma = intent.getParcelableExtra("music_audio");
				if (ma != null) {
					MusicTrack item = MusicUtils.getMusicItem(mContext, ma.mediaId);
					if (item != null) {
						int errorType = intent.getIntExtra("error_type", -1);
						onPlayFailed(item, errorType);
					}
				}
			}
		}
	};

	protected void onPlaystateChanged(boolean playing) {
		// mini player play button
		if (miniPlayer != null && miniPlayer.play != null) {
			// Subclasses that show other play controls override this and may call super to keep
			// the mini player in sync.
			miniPlayer.play.setImageResource(playing ? R.drawable.mini_play_button : R.drawable.mini_pause_button);
		}
	}

	// repeat特殊模式处理流程，只更新数据，不刷新UI
	public void onPlayChange(boolean isRepeatMode) {
		if (!isRepeatMode) {
			updateMiniPlayer();
		}
	}

	/**
	 * Called from the metaprepared broadcast before track info and progress are refreshed; empty
	 * here for subclasses.
	 */
	public void onPlayPrepared() {

	}

	/**
	 * pos is a percentage from 0 to 100 computed in refreshNow, and both calls in this class pass
	 * 0 for sec.
	 */
	public void onPlayProgress(int pos, int sec) {
		if (miniPlayer != null && miniPlayer.progress != null) {
			miniPlayer.progress.setProgress(pos);
		}
	}

	public void onPlayCompleted() {

	}
	
	/**
	 * errorType is -1 when the openfailed broadcast carried no error_type extra.
	 */
	public void onPlayFailed(MusicTrack track, int errorType) {
		
	}

	public void onQueueChanged() {

	}

	/**
	 * Runs right after mService is assigned and before startPlayback, so overrides can already use
	 * the service.
	 */
	public void onConnectToPlayService() {
		Logger.info(TAG, "Service Connected onConnectToPlayService");
	}

	protected void refreshUI(int what) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hardware volume keys adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		paused = false;
		// Binding is asynchronous; mService stays null until onServiceConnected runs.
		mToken = MusicUtils.bindToService(this, osc);
		if (mToken == null) {
			// something went wrong
			mMyHandler.sendEmptyMessage(QUIT);
		}

		IntentFilter f = new IntentFilter();
		f.addAction("com.android.jdmusic.playstatechanged");
		f.addAction("com.android.jdmusic.metachanged");
		f.addAction("com.android.jdmusic.metaprepared");
		f.addAction("com.android.jdmusic.queuechanged");
		f.addAction("com.android.jdmusic.openfailed");
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the receiver is
		// unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(mStatusListener, new IntentFilter(f), RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Setting paused and removing REFRESH stops the progress loop before the service is
		// unbound and mService is cleared.
		paused = true;
		mMyHandler.removeMessages(REFRESH);
		unregisterReceiver(mStatusListener);
		MusicUtils.unbindFromService(mToken);
		mService = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the duration when the activity comes back to the front.
		updateTrackInfo();
		setPauseButtonImage();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// getIntent, which startPlayback reads, now returns this newest intent.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	public void setPlaylistName(String name) {
		if (mService != null) {
			try {
				mService.setPlaylistName(name);
			} catch (RemoteException ex) {
			}
		}
	}

	public String getPlaylistName() {
		String name = null;
		if (mService != null) {
			try {
				name = mService.getPlaylistName();
			} catch (RemoteException ex) {
			}
		}
		return name;
	}

	/**
	 * Local tracks (types 0 and 104) keep their path; any other type is upserted and the returned
	 * value replaces item.path in place.
	 */
	private MediaAudio[] makePlayList(MusicTrack item) {
		String path = item.path;
		if (item.trackType != 0 && item.trackType != 104) {
			MusicDatabase db = MusicDatabase.getInstance();
			path = db.upsertTrack(mContext, item);
			item.path = path;
		}
		return new MediaAudio[] { new MediaAudio(path) };
	}

	/**
	 * Like the single-item version, each online item is resolved to its media-table row (a store
	 * track's path is its play URL, which has no row of its own). Each item is updated in place.
	 */
	private MediaAudio[] makePlayList(List list) {
		MusicTrack item;
		String path;
		MediaAudio[] audios = new MediaAudio[list.size()];
		for (int i = 0; i < list.size(); i++) {
			item = (MusicTrack) list.get(i);
			path = item.path;
			if (item.trackType != 0
					&& item.trackType != 104) {
				MusicDatabase db = MusicDatabase.getInstance();
				path = db.upsertTrack(mContext, item);
				item.path = path;
			}
			audios[i] = new MediaAudio(path);
		}
		return audios;
	}

	/**
	 * Converts the service's current queue into tracks through MusicUtils.loadPlayList; returns
	 * null without a service, with a null queue or on a remote failure.
	 */
	protected Vector makePlayList() {
		if (mService != null) {
			try {
				MediaAudio[] ids = mService.getQueue();
				if (ids != null) {
					Vector trackList = new Vector(ids.length);
					for (MediaAudio ma : ids) {
						trackList.add(ma);
					}
					return MusicUtils.loadPlayList(mContext, trackList);
				}
			} catch (RemoteException ex) {
			}
		}
		return null;
	}

	/**
	 * Ignored without a service or for a null or empty list; it differs from addToPlaylistAndPlay
	 * only in passing position 0 and 3 instead of the caller's position and 1.
	 */
	public void addToPlayList(List list) {
		if (mService == null || list == null || list.size() == 0) {
			return;
		}
		MediaAudio[] ids = makePlayList(list);
		MusicUtils.addToCurrentPlaylist(this, ids, 0, 3);
	}

	public void addToPlayList(MusicTrack item) {
		if (item == null)
			return;
		List list = new ArrayList(1);
		list.add(item);
		addToPlayList(list);
	}

	public void addToPlayListAndPlay(MusicTrack item) {
		if (item == null)
			return;
		List list = new ArrayList(1);
		list.add(item);
		addToPlaylistAndPlay(list, 0);
	}

	public void addToPlaylistAndPlay(List list, int position) {
		if (mService == null || list == null || list.size() == 0) {
			return;
		}
		MediaAudio[] ids = makePlayList(list);
		MusicUtils.addToCurrentPlaylist(this, ids, position, 1);
	}

	public void clearTrylisten() {
		if (mService != null) {
			MusicUtils.clearTrylisten();
		}
	}
	
	public int getPlaybackMode() {
		int mode = -1;
		if (mService != null) {
			try {
				mode = mService.getPlaybakMode();
			} catch (RemoteException re) {
			}
		}
		return mode;
	}

	/**
	 * Unlike shufflePlay, no service or empty-list check is made before the list is converted and
	 * handed to MusicUtils.playAll.
	 */
	public void play(Vector list, int position) {
		MusicUtils.playAll(this, this.makePlayList(list), position);
	}

	public void shufflePlay(Vector list) {
		if (mService == null || list == null || list.size() == 0) {
			return;
		}
		MusicUtils.shuffleAll(this, this.makePlayList(list));
	}

	public void playOne(MusicTrack item) {
		if (item == null)
			return;
		MusicUtils.playAll(this, this.makePlayList(item), 0);
	}

	/**
	 * Uses each track's path as it stands, without the upsert that makePlayList does.
	 */
	public void deletePlayList(List list) {
		if (mService == null || list == null || list.size() == 0)
			return;
		MediaAudio[] ids = new MediaAudio[list.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MediaAudio(((MusicTrack) list.get(i)).path);
		}
		MusicUtils.deleteTracks(this, ids);
	}

	public void setCurrentVolume(float vol) {
		if (mService != null) {
			try {
				mService.setCurrentVolume(vol);
			} catch (RemoteException ex) {
			}
		}
	}

	public MediaAudio getAudio() {
		MediaAudio ma = null;
		if (mService != null) {
			try {
				ma = mService.getAudioId();
			} catch (RemoteException ex) {
			}
		}
		return ma;
	}

	/**
	 * Returns false when there is no service or the remote call fails.
	 */
	public boolean isPlaying() {
		try {
			if (mService == null) {
				return false;
			} else {
				if (mService.isPlaying())
					return true;
				else
					return false;
			}
		} catch (RemoteException ex) {
		}
		return false;
	}

	/**
	 * refreshNow updates progress and the paused flag at once, but the loop is only restarted by a
	 * queueNextRefresh caller such as the playstatechanged handler.
	 */
	protected void doResume() {
		try {
			if (mService != null) {
				if (!mService.isPlaying()) {
					mService.play();
				}
				refreshNow();
				setPauseButtonImage();
			}
		} catch (RemoteException ex) {
		}
	}

	protected void doPause() {
		try {
			if (mService != null) {
				if (mService.isPlaying()) {
					mService.pause();
				}
				refreshNow();
				setPauseButtonImage();
			}
		} catch (RemoteException ex) {
		}
	}

	protected void doPauseResume() {
		try {
			if (mService != null) {
				if (mService.isPlaying()) {
					mService.pause();
				} else {
					mService.play();
				}
				refreshNow();
				setPauseButtonImage();
			}
		} catch (RemoteException ex) {
		}
	}

	public void doPrev() {
		if (mService != null) {
			try {
				// Within the first 30000 ms the previous track plays; later the current one
				// restarts, so at 45000 ms it seeks to 0 and plays.
				if (mService.position() < 30000) {
					mService.prev();
				} else {
					mService.seek(0);
					mService.play();
				}
			} catch (RemoteException ex) {
			}
		}
	}

	public void doNext() {
		if (mService != null) {
			try {
				mService.next();
			} catch (RemoteException ex) {
			}
		}
	}

	public void stop(int mode) {
		if (mService != null) {
			try {
				mService.stop(mode);
			} catch (RemoteException ex) {
			}
		}
	}

	public void seek(long pos) {
		if (mService != null) {
			try {
				mService.seek(pos);
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * Returns -1 when there is no service or the remote call fails.
	 */
	public long duration() {
		long d = -1;
		if (mService != null) {
			try {
				d = mService.duration();
			} catch (RemoteException e) {
			}
		}
		return d;
	}

	/**
	 * Returns the delay in ms before the next refresh. Playing at pos 12345 gives 1000 - 345 = 655
	 * ms, so the next tick lands on a whole second. When not playing it returns 500 and sets
	 * paused, which makes queueNextRefresh stop the loop. Without a service it returns 500 and
	 * leaves paused unchanged.
	 */
	final long refreshNow() {
		long remaintime = 500;
		if (mService == null )  
			return remaintime;
		
		try {
			if (!mService.isPlaying()) {
				paused = true;
				return remaintime;
			}
		}catch (Exception ex) { }

		try {
			long pos = mService.position();
			remaintime = 1000 - (pos % 1000);
			if ((pos >= 0) && (mDuration > 0)) {
				boolean isPlaying = mService.isPlaying();
				if (isPlaying) {
					paused = false;
				} else {
					remaintime = 500;
					paused = true;
				}

				// Computed in long before the int cast; pos 30000 with mDuration 120000 gives 25.
				int progress = (int) (pos * 100 / mDuration);

				onPlayProgress(progress, 0);
			} else {
				// A negative position or unknown duration shows 0 progress and stops the loop.
				paused = true;

				onPlayProgress(0, 0);
			}
		} catch (RemoteException e) {
			remaintime = 500;
		}
		return remaintime;
	}

	void initMiniPlayer() {

		// Without this layout miniPlayer stays null, and every later mini player update returns
		// early or skips its views.
		View mMiniPlayer = findViewById(R.id.mini_player_layout);
		if (mMiniPlayer == null) {
			miniPlayer = null;
			return;
		}
		ViewHolder miniPlayerHolder = new ViewHolder(this);
		miniPlayer = miniPlayerHolder;
		miniPlayerHolder.track = (TextView) mMiniPlayer.findViewById(R.id.track_text);
		miniPlayerHolder.artist = (TextView) mMiniPlayer.findViewById(R.id.artist_text);
		miniPlayerHolder.prev = (ImageButton) mMiniPlayer.findViewById(R.id.button_prev);
		miniPlayerHolder.play = (ImageButton) mMiniPlayer.findViewById(R.id.play);
		miniPlayerHolder.next = (ImageButton) mMiniPlayer.findViewById(R.id.button_next);
		miniPlayerHolder.progress = (SeekBar) mMiniPlayer.findViewById(R.id.appwidget_page_progress_bar);
		miniPlayerHolder.progress.setEnabled(false);
		miniPlayerHolder.ablum = (ImageView) mMiniPlayer.findViewById(R.id.icon);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				switch (view.getId()) {
				case R.id.button_prev:
					doPrev();
					break;

				case R.id.play:
					// Toggling needs a current audio with a mediaId, so a tap with nothing loaded
					// does nothing.
					if (getAudio() != null && getAudio().mediaId != null) {
						doPauseResume();
					}
					break;

				case R.id.button_next:
					doNext();
					break;

				default:
					break;
				}
			}

		};

		if (miniPlayerHolder.prev != null) {
			miniPlayerHolder.prev.setOnClickListener(listener);
		}

		if (miniPlayerHolder.play != null) {
			miniPlayerHolder.play.setOnClickListener(listener);
		}
		if (miniPlayerHolder.next != null) {
			miniPlayerHolder.next.setOnClickListener(listener);
		}
		if (miniPlayerHolder.track != null) {
			// Resets the panel to placeholder texts, the default cover and zero progress until
			// updateMiniPlayer fills it.
			miniPlayerHolder.track.setText(getString(R.string.trytolisten_unknown));
		}
		if (miniPlayerHolder.artist != null) {
			miniPlayerHolder.artist.setText(getString(R.string.trytolisten_artist_unknown));
		}
		if (miniPlayerHolder.ablum != null) {
			miniPlayerHolder.ablum.setImageResource(R.drawable.default_album_cover02);
		}
		if (miniPlayerHolder.progress != null)
			miniPlayerHolder.progress.setProgress(0);
	}

	public void updateMiniPlayer() {
		MusicTrack item = null;
		MediaAudio ma = getAudio();
		if (ma != null) {
			item = MusicUtils.getMusicItem(mContext, ma.mediaId);
		}

		// With no current track the panel is rebuilt, which also resets it to the placeholders.
		if (miniPlayer == null || item == null)
			initMiniPlayer();

		if (miniPlayer == null)
			return;

		if (miniPlayer.track != null && item != null) {
			miniPlayer.track.setText(item.title == null ? getString(R.string.trytolisten_unknown) : item.title);
		}

		if (miniPlayer.artist != null && item != null) {
			miniPlayer.artist.setText(item.artist == null ? getString(R.string.trytolisten_artist_unknown) : item.artist);
		}
		if (miniPlayer.ablum != null && item != null) {
			CoverBitmaps.showCover(miniPlayer.ablum, item);
		}
		if (miniPlayer.progress != null && item != null) {
			int progress = 0;
			try {
				// Example: tmp_pos 60000 and duration 240000 give 25; a zero duration throws
				// ArithmeticException, which is caught and leaves 0.
				progress = (int) (ma.tmp_pos * 100 / ma.duration);
			} catch (Exception e) {
			}
			miniPlayer.progress.setProgress(progress);
		}
	}

	/**
	 * The pending REFRESH is removed before sending, so at most one is queued; the obtained
	 * message is not yet in the queue, so removeMessages does not take it.
	 */
	final void queueNextRefresh(long delay) {
		if (!paused) {
			Message msg = mMyHandler.obtainMessage(REFRESH);
			mMyHandler.removeMessages(REFRESH);
			mMyHandler.sendMessageDelayed(msg, delay);
		}
	}

	/**
	 * Same single-pending rule as queueNextRefresh, applied to REFRESH_UI.
	 */
	final void queueRefreshUI(long delay) {
		if (!paused) {
			Message msg = mMyHandler.obtainMessage(REFRESH_UI);
			mMyHandler.removeMessages(REFRESH_UI);
			mMyHandler.sendMessageDelayed(msg, delay);
		}
	}

	final void setPauseButtonImage() {
		try {
			if (mService != null) {
				if (mService.isPlaying()) {

				}
			}
		} catch (RemoteException ex) {
		}
	}

	final void setRepeatButtonImage() {
		if (mService != null) {
			try {
				mService.getRepeatMode();
			} catch (RemoteException ex) {
			}
		}
	}

	final void setShuffleButtonImage() {
		if (mService != null) {
			try {
				mService.getShuffleMode();
			} catch (RemoteException ex) {
			}
		}
	}

	/**
	 * Turning shuffle on while repeat mode is 1 also switches repeat to 2; modes 1 and 2 turn
	 * shuffle off, and any other value is only logged.
	 */
	protected void toggleShuffle() {
		if (mService == null) {
			return;
		}
		try {
			int shuffle = mService.getShuffleMode();
			if (shuffle == 0) {
				mService.setShuffleMode(1);
				if (mService.getRepeatMode() == 1) {
					mService.setRepeatMode(2);
					setRepeatButtonImage();
				}
			} else if (shuffle == 1 || shuffle == 2) {
				mService.setShuffleMode(0);
			} else {
				Log.e("MediaPlaybackActivity", "Invalid shuffle mode: " + shuffle);
			}
			setShuffleButtonImage();
		} catch (RemoteException ex) {
		}
	}

	/**
	 * Cycles 0 to 2 to 1 to 0; entering mode 1 also turns shuffle off, and any mode other than 0
	 * or 2 goes to 0.
	 */
	protected void cycleRepeat() {
		if (mService == null) {
			return;
		}
		try {
			int mode = mService.getRepeatMode();
			if (mode == 0) {
				mService.setRepeatMode(2);
			} else if (mode == 2) {
				mService.setRepeatMode(1);
				if (mService.getShuffleMode() != 0) {
					mService.setShuffleMode(0);
					setShuffleButtonImage();
				}
			} else {
				mService.setRepeatMode(0);
			}
			setRepeatButtonImage();
		} catch (RemoteException ex) {
		}
	}

	/**
	 * Only file: URIs whose extension is in FileUtils.getAudioExtensions and whose file exists are
	 * played; otherwise it returns, showing a toast for the last two cases.
	 */
	final void startPlayback() {

		// Following procedure:
		// look at Intent
		// start playback.

		if (mService == null)
			return;

		Intent intent = getIntent();

		Uri uri = intent.getData();

		if (uri == null) {
			return;
		}
		if (uri.toString().length() <= 0)
			return;

		String scheme = uri.getScheme();
		if (!"file".equals(scheme))
			return;

		String path = uri.getPath();

		Set<String> exts = FileUtils.getAudioExtensions();
		String ext = FileUtils.getPathExtension(path);
		if (!exts.contains(ext)) {
			Toast.makeText(this, "此格式不支持", Toast.LENGTH_SHORT).show();
			return;
		}

		File file = new File(path);
		if (!file.exists()) {
			Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}

		// Tags are read from the file and the track is saved; a numeric id of 0 or more becomes
		// its path with trackType 0, so makePlayList passes it through without an upsert.
		MusicTrack item = LocalTrackReader.readTrack(file);

		MusicDatabase db = MusicDatabase.getInstance();
		String trackId = db.saveTrack(this, item);
		if (TextUtils.isDigitsOnly(trackId)) {
			int id = Integer.valueOf(trackId);
			if (id >= 0) {
				item.trackType = 0;
				item.path = trackId;
				playOne(item);
			}
		}
	}

	/**
	 * Returns -1 when there is no service or the remote call fails.
	 */
	public long position() {
		if (mService != null) {
			try {
				return mService.position();
			} catch (RemoteException ex) {
			}
		}
		return -1;
	}

	final void updateTrackInfo() {

		// Reset first so a stale duration is never reused; while it stays 0, refreshNow reports 0
		// progress.
		mDuration = 0;
		if (mService != null) {
			try {
				// Duration comes from the service when it has a path, otherwise from the current
				// MediaAudio; a remote failure finishes the activity.
				if (mService.getPath() != null) {
					mDuration = mService.duration();
				} else {
					MediaAudio ma = getAudio();
					if (ma != null) {
						mDuration = ma.duration;
					}
				}
			} catch (RemoteException ex) {
				finish();
			}
		}
	}
}
