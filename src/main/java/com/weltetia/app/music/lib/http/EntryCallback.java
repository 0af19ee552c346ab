/*
 * Completion callback for an entry request owned by a ServiceClient; it only logs that the request
 * finished and reads nothing from the task.
 */
package com.weltetia.app.music.lib.http;

import com.weltetia.app.music.lib.util.Logger;

/**
 * 入口数据回调
 * 
 */
final class EntryCallback implements HttpCallback {
	final ServiceClient owner;

	EntryCallback(final ServiceClient owner) {
		this.owner = owner;
	}

	@Override
	public final void onHttpComplete(final HttpTask task) {
		Logger.info("ServiceClient", "requestEntry onHttpComplete");
	}

}
