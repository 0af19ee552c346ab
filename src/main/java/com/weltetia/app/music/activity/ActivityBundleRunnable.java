/*
 * Holds a JDActivity and a Bundle so that a later run, for example posted to a handler, passes
 * both to the static JDActivity.handleCloudBundle.
 */
package com.weltetia.app.music.activity;

import android.os.Bundle;

final class ActivityBundleRunnable implements Runnable {
	final JDActivity activity;
	private final Bundle bundle;

	ActivityBundleRunnable(JDActivity jdActivity, Bundle bundle) {
		this.activity = jdActivity;
		this.bundle = bundle;
	}

	@Override
	public final void run() {
		JDActivity.handleCloudBundle(this.activity, this.bundle);
	}
}
