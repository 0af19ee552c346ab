/*
 * Syncs each lyric view that is playing to the activity's playback position. It then reposts
 * page.lrcRefreshTask after 8000 ms while the page is in the foreground.
 */
package com.weltetia.app.music.play;

final class PlayPageUpdateTask implements Runnable {

	final MyPlayPage page;

	PlayPageUpdateTask(MyPlayPage paramMyPlayPage) {
		this.page = paramMyPlayPage;
	}

	public final void run() {
		if (this.page.lrcViewFirst != null) {
			if (this.page.lrcViewFirst.isPlaying()) {
				this.page.lrcViewFirst.setCurrentTime(this.page.playActivity.position());
			}
		}
		if (this.page.lrcViewSecond != null) {
			if (this.page.lrcViewSecond.isPlaying()) {
				this.page.lrcViewSecond.setCurrentTime(this.page.playActivity.position());
			}
		}
		// Once isForeground is false the loop stops, and the task must be posted again to resume
		// it.
		if (this.page.isForeground) {
			this.page.lrcHandler.postDelayed(this.page.lrcRefreshTask, 8000L);
		}
	}
}
