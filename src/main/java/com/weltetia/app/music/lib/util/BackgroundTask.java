/*
 * Runs doInBackground on a fixed pool of four threads shared by every task, then hands the result
 * to onPostExecute on the main thread unless the task was cancelled. onPreExecute runs first, on
 * the thread that calls execute.
 */
package com.weltetia.app.music.lib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundTask {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    protected Handler handler = new Handler(Looper.getMainLooper());
    // Set by subclasses; nothing here reads it.
    protected boolean showLoading = true;
    /**
     * Volatile so that a cancel from another thread is seen by the check on the main thread.
     */
    private volatile boolean cancelled = false;
    private boolean started = false;

    protected abstract Object doInBackground(Object... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Object result) {
    }

    public final BackgroundTask execute(final Object... params) {
        // A second call throws, even after the first run has finished.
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
                        // Cancelling only skips onPostExecute, and doInBackground still runs to
                        // the end. If doInBackground throws, nothing is posted.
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
