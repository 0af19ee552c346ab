/*
 * Dismisses the host WebViewActivity's mission handler once the page reports progress 100; every
 * value still goes on to the default handler.
 */
package com.weltetia.app.music.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final WebViewActivity mActivity;
	ProgressChromeClient(WebViewActivity activity){
		mActivity = activity;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if(newProgress==100 ){
			mActivity.dismissMission();
		}
		super.onProgressChanged(view, newProgress);
	}
}
