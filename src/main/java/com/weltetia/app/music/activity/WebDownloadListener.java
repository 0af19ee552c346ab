package com.weltetia.app.music.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download link met in the page to the system (ACTION_VIEW of its URL).
 */
final class WebDownloadListener implements DownloadListener {
	final WebViewActivity mActivity;

	WebDownloadListener(WebViewActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
