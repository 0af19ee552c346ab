/*
 * Sends HIDE_PROGRESS to HelpActivity's handler once page progress reaches 100; lower values go
 * only to the superclass.
 */
package com.weltetia.app.music.lib.user;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final HelpActivity activity;

	ProgressChromeClient(final HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity.handler.sendEmptyMessage(activity.HIDE_PROGRESS);
		}
		super.onProgressChanged(view, newProgress);
	}
}
