package com.weltetia.app.music.lib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work done off the UI thread: execute() calls onPreExecute() on the caller's thread, runs
 * doInBackground on a worker thread, then onPostExecute with its result on the main thread unless
 * the task was cancelled meanwhile. A task runs once; cancel() does not interrupt the work, which
 * may test isCancelled().
 */
public abstract class BackgroundTask {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

	/** Handler of the main thread. */
	protected Handler handler = new Handler(Looper.getMainLooper());
	/** Set by a task whose work needs no loading indicator; nothing reads it here. */
	protected boolean showLoading = true;
	private volatile boolean cancelled = false;
	private boolean started = false;

	protected abstract Object doInBackground(Object... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Object result) {
	}

	public final BackgroundTask execute(final Object... params) {
		if (started)
			throw new IllegalStateException("Cannot execute task: the task can be executed only once");
		started = true;
		onPreExecute();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Object result = doInBackground(params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!cancelled)
							onPostExecute(result);
					}
				});
			}
		});
		return this;
	}

	public final void cancel() {
		cancelled = true;
	}

	public final boolean isCancelled() {
		return cancelled;
	}
}
