/*
 * Background task that DialogFactory.deleteTracks starts for more than three tracks.
 * doInBackground runs deleteTracksNow and dismisses the progress dialog even if that call throws.
 * onPostExecute then runs the caller's callback.
 */
package com.weltetia.app.music.dialogs;

import android.app.ProgressDialog;

import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.util.BackgroundTask;

import java.util.Vector;

final class DeleteTracksTask extends BackgroundTask {
	private final ProgressDialog progressDialog;
	private final MyActivity activity;
	private final int mode;
	private final Vector tracks;
	private final Runnable callback;

	DeleteTracksTask(ProgressDialog progressDialog,
			MyActivity activity, int mode, Vector tracks,
			Runnable callback) {
		this.progressDialog = progressDialog;
		this.activity = activity;
		this.mode = mode;
		this.tracks = tracks;
		this.callback = callback;
	}

	private Void runDeletion() {
		try {
			DialogFactory.deleteTracksNow(this.activity, this.mode, this.tracks);
		} finally {
			this.progressDialog.dismiss();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... paramArrayOfObject) {
		return runDeletion();
	}

	/**
	 * The callback runs only after the background work has ended, as on the synchronous path where
	 * it follows deleteTracksNow.
	 */
	@Override
	protected final void onPostExecute(Object paramObject) {
		this.callback.run();
	}
}
