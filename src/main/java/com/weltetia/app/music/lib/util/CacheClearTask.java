/*
 * Runnable that empties ImageDownloader's caches when display posts it with a delay.
 */
package com.weltetia.app.music.lib.util;

final class CacheClearTask implements Runnable {
	final ImageDownloader owner;

	CacheClearTask(ImageDownloader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.clearCache();
	}
}
