/*
 * Keeps link navigation inside the help WebView and drives the progress dialog: each followed link
 * loads in place with SHOW_PROGRESS, and each finished page sends HIDE_PROGRESS.
 */
package com.weltetia.app.music.lib.user;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpPageClient extends WebViewClient {
	final HelpActivity activity;

	HelpPageClient(final HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		activity.handler.sendEmptyMessage(activity.HIDE_PROGRESS);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		view.loadUrl(url);
		activity.handler.sendEmptyMessage(activity.SHOW_PROGRESS);
		// Returning true tells the WebView the URL was handled here, since it was already loaded
		// above.
		return true;
	}
}
