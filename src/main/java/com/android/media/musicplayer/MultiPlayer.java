package com.android.media.musicplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

import com.weltetia.app.music.lib.util.Logger;

/**
 * The service's audio player, on Android's MediaPlayer. It prepares asynchronously and reports
 * to the service's handler with the service's message codes.
 */
class MultiPlayer {
	private static final String TAG = "MultiPlayer";

	// The service's handler codes (MusicPlaybackService)
	private static final int TRACK_ENDED = 1;
	private static final int RELEASE_WAKELOCK = 2;
	private static final int SERVER_DIED = 3;
	private static final int TRACK_PREPARED = 7;
	private static final int MEDIA_ERROR = 9;

	private final MusicPlaybackService mService;
	MediaPlayer mMediaPlayer = new MediaPlayer();
	private Handler mHandler;
	private boolean mIsInitialized = false;
	private boolean mIsPrepared = false;
	private int mCacheFlags;
	private String mPath;

	MultiPlayer(MusicPlaybackService service) {
		mService = service;
		mMediaPlayer.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setCacheFlags(int flags) {
		mCacheFlags = flags;
	}

	/**
	 * Opens a file path or an http URL and prepares it asynchronously; TRACK_PREPARED follows,
	 * or MEDIA_ERROR when it cannot be opened.
	 */
	public void setDataSource(String path) {
		mPath = path;
		mIsPrepared = false;
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setOnPreparedListener(preparedListener);
			mMediaPlayer.setOnCompletionListener(completionListener);
			mMediaPlayer.setOnErrorListener(errorListener);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepareAsync();
			mIsInitialized = true;
		} catch (Exception e) {
			Logger.error(TAG, "setDataSource failed: " + path + " " + e);
			mIsInitialized = false;
			mHandler.obtainMessage(MEDIA_ERROR, errorType(), 0).sendToTarget();
		}
	}

	private int errorType() {
		return mPath != null && mPath.startsWith("http") ? MusicPlaybackService.ERROR_NETWORK
				: MusicPlaybackService.ERROR_OPEN_FAILED;
	}

	public boolean isInitialized() {
		return mIsInitialized;
	}

	public boolean isPrepared() {
		return mIsPrepared;
	}

	public void setPrepared(boolean prepared) {
		mIsPrepared = prepared;
	}

	public void start() {
		mMediaPlayer.start();
	}

	public void stop() {
		mMediaPlayer.reset();
		mIsInitialized = false;
		mIsPrepared = false;
	}

	public void release() {
		stop();
		mMediaPlayer.release();
	}

	public void pause() {
		mMediaPlayer.pause();
	}

	public long duration() {
		return mMediaPlayer.getDuration();
	}

	public long position() {
		return mMediaPlayer.getCurrentPosition();
	}

	public long seek(long whereto) {
		mMediaPlayer.seekTo((int) whereto);
		return whereto;
	}

	public void setVolume(float vol) {
		mMediaPlayer.setVolume(vol, vol);
	}

	public void setAudioSessionId(int sessionId) {
		mMediaPlayer.setAudioSessionId(sessionId);
	}

	public int getAudioSessionId() {
		return mMediaPlayer.getAudioSessionId();
	}

	final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mIsPrepared = true;
			// A resume position stored on the current entry (saved queue, seek before prepare)
			// is applied once the track is ready, and only once.
			MediaAudio ma = mService.getAudioId();
			if (ma != null && ma.tmp_pos > 0 && ma.tmp_pos < mp.getDuration()) {
				mp.seekTo((int) ma.tmp_pos);
			}
			if (ma != null) {
				ma.tmp_pos = 0;
			}
			mHandler.sendEmptyMessage(TRACK_PREPARED);
		}
	};

	final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// A finished track resumes from its start next time.
			MediaAudio ma = mService.getAudioId();
			if (ma != null) {
				ma.tmp_pos = 0;
			}
			// Holds the CPU until the service has moved to the next track.
			mService.mWakeLock.acquire(30000);
			mHandler.sendEmptyMessage(TRACK_ENDED);
			mHandler.sendEmptyMessage(RELEASE_WAKELOCK);
		}
	};

	final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			mIsInitialized = false;
			mIsPrepared = false;
			if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
				// The media server died: a new player is made and the service reopens the track.
				mMediaPlayer.release();
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setWakeMode(mService, PowerManager.PARTIAL_WAKE_LOCK);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(SERVER_DIED), 2000);
				return true;
			}
			mMediaPlayer.reset();
			mHandler.obtainMessage(MEDIA_ERROR, errorType(), 0).sendToTarget();
			return true;
		}
	};
}
