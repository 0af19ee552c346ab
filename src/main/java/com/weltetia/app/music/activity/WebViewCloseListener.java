/*
 * Click handler that closes WebViewActivity by finishing it, with no other effect.
 */
package com.weltetia.app.music.activity;

import android.view.View;

final class WebViewCloseListener implements View.OnClickListener {

	final WebViewActivity activity;

	WebViewCloseListener(WebViewActivity webViewActivity) {
		activity = webViewActivity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.finish();
	}
}
