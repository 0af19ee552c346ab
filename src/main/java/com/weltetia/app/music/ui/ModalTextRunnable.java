package com.weltetia.app.music.ui;

import android.text.TextUtils;

/**
 * Replaces the text of a toast that is already showing.
 */
final class ModalTextRunnable implements Runnable {
	final ModalToast toast;
	private final String message;

	ModalTextRunnable(ModalToast modaltoast, String s) {
		toast = modaltoast;
		message = s;
	}

	@Override
	public final void run() {
		// A null or empty message falls back to defaultText, as in ModalShowRunnable.
		if (TextUtils.isEmpty(message))
			toast.messageText.setText(toast.defaultText);
		else
			toast.messageText.setText(message);
	}
}
