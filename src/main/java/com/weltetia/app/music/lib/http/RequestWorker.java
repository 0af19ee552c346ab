/*
 * Runs a loop while its ServiceClient is running, taking tasks from it and executing each one with
 * a newly created HTTP client.
 */
package com.weltetia.app.music.lib.http;

import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @description 执行请求任务的工作线程
 */
final class RequestWorker extends Thread {
	final ServiceClient owner;
	private DefaultHttpClient httpClient;
	boolean running = false;
	boolean busy = false;

	RequestWorker(final ServiceClient owner) {
		super();
		this.owner = owner;
	}

	final void wakeUp() {
		synchronized (this) {
			this.notify();
		}
	}

	@Override
	public final void run() {
		running = true;
		while (owner.running) {
			busy = false;
			HttpTask task = null;
			try {
				task = ServiceClient.takeTask(owner);
			} catch (InterruptedException e) {

			}
			// With no task, or an aborted one, the thread waits up to two seconds or until wakeUp
			// notifies it, then tries again.
			if (task == null || task.aborted) {
				synchronized (this) {
					try {
						wait(2000);
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
				}

				continue;
			}

			// busy stays true while the request runs and is reset at the top of the next loop.
			busy = true;
			httpClient = ServiceClient.createHttpClient();
			owner.executeRequest(httpClient, task);
		}
	}
}
