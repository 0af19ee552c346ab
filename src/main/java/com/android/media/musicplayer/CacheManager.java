package com.android.media.musicplayer;

import com.weltetia.app.music.MyApplication;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The player's audio cache: a folder of cached audio files kept to at most MAX_COUNT files.
 */
class CacheManager {

	/** No caching: the player streams network audio directly. */
	static final int CACHE_NONE = 0;

	/** 缓存的音频文件个数上限 */
	static final int MAX_COUNT = 20;

	interface ReduceCountListener {
		void reduceCompleteListener(boolean isSuccess);
	}

	final File cacheDir = new File(MyApplication.getAppContext().getCacheDir(), "audio");

	/** Flags for MultiPlayer.setCacheFlags. */
	int checkCacheFlags() {
		return CACHE_NONE;
	}

	/** Deletes the oldest cached files beyond MAX_COUNT on a background thread. */
	void reduceDirSizeAysn(final ReduceCountListener listener) {
		new Thread("reduce-audio-cache") {
			@Override
			public void run() {
				boolean success = true;
				File[] files = cacheDir.listFiles();
				if (files != null && files.length > MAX_COUNT) {
					Arrays.sort(files, new Comparator<File>() {
						@Override
						public int compare(File a, File b) {
							return Long.compare(b.lastModified(), a.lastModified());
						}
					});
					for (int i = MAX_COUNT; i < files.length; i++) {
						success &= files[i].delete();
					}
				}
				if (listener != null) {
					listener.reduceCompleteListener(success);
				}
			}
		}.start();
	}
}
