/*
 * Runs one service start command on a separate thread by passing the stored intent to
 * DownloadService.handleCommand once.
 */
package com.weltetia.app.music.download;

import android.content.Intent;

final class CommandThread extends Thread {
	final DownloadService service;
	private final Intent command;

	CommandThread(DownloadService downloadService, Intent intent) {
		service = downloadService;
		command = intent;
	}

	@Override
	public final void run() {
		DownloadService.handleCommand(service, command);
	}
}
