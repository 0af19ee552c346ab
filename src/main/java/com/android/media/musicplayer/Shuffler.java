package com.android.media.musicplayer;

import java.util.Random;

/**
 * Random index source for shuffle that never gives the same value twice in a row when there is
 * more than one choice.
 */
class Shuffler {
	private int mPrevious;
	private final Random mRandom = new Random();

	public int nextInt(int interval) {
		int ret;
		do {
			ret = mRandom.nextInt(interval);
		} while (ret == mPrevious && interval > 1);
		mPrevious = ret;
		return ret;
	}
}
