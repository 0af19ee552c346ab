/*
 * Changes the text of a modal that is already showing, on the UI thread, using loadingText when
 * the given text is null or empty.
 */
package com.weltetia.app.music.lib.http;

import android.text.TextUtils;

final class ModalTextUpdater implements Runnable {
	final ModalController owner;
	private final String text;

	ModalTextUpdater(final ModalController owner, final String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public final void run() {
		if (TextUtils.isEmpty(text)) {
			owner.messageText.setText(owner.loadingText);
		}else{
			owner.messageText.setText(text);
		}
	}
}
