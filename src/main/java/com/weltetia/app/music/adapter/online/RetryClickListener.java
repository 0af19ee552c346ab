/*
 * Retry button shown for a failed first list page; it reloads all the sections and the list
 * through loadFromNetwork.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	private final RecommendDataCallback callback;

	RetryClickListener(RecommendDataCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		this.callback.page.loadFromNetwork();
	}
}
