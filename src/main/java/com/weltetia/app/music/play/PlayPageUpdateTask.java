package com.weltetia.app.music.play;

final class PlayPageUpdateTask implements Runnable {

	final MyPlayPage page;

	PlayPageUpdateTask(MyPlayPage paramMyPlayPage) {
		this.page = paramMyPlayPage;
	}

	/**
	 * Each lyric view is updated only once it reports ready.
	 */
	public final void run() {
		if (this.page.lrcViewFirst != null) {
			if (this.page.lrcViewFirst.isPlaying()) {
				this.page.lrcViewFirst.setCurrentTime(this.page.activity3.position());
			}
		}
		if (this.page.lrcViewSecond != null) {
			if (this.page.lrcViewSecond.isPlaying()) {
				this.page.lrcViewSecond.setCurrentTime(this.page.activity3.position());
			}
		}
		// Reschedules itself every 8000 ms. It stops as soon as the page is not visible, so it
		// must be posted again when the page reappears.
		if (this.page.isVisible2) {
			this.page.handler3.postDelayed(this.page.lrcRefreshTask, 8000L);
		}
	}
}
