/*
 * Carries one task from handleProgress to updateItemView through activity.post, so only that
 * task's visible row is rebound.
 */
package com.weltetia.app.music.download;

final class UpdateItemRunnable implements Runnable {
	final DownloadPage owner;
	private final DownloadEntity task;

	UpdateItemRunnable(DownloadPage myDownloadPage, DownloadEntity downloadEntity) {
		this.owner = myDownloadPage;
		this.task = downloadEntity;
	}

	@Override
	public final void run() {
		this.owner.updateItemView(this.task);
	}
}
