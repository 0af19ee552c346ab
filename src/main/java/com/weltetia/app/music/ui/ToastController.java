package com.weltetia.app.music.ui;

import com.weltetia.app.music.activity.MyActivity;

/**
 * In-app toast of an activity: the message is shown in a ModalToast over the activity's root
 * frame and hidden again after a while (long: 3.5 s, quick: 2 s). A new message while one is shown
 * replaces its text and restarts the time.
 */
public final class ToastController {
	private static final long LONG_DURATION = 3500L;
	private static final long QUICK_DURATION = 2000L;

	final MyActivity activity;
	private final ModalToast modal;
	private final PageActionRunnable hideAction;

	public ToastController(MyActivity activity) {
		this.activity = activity;
		modal = new ModalToast(this, (byte) 0);
		hideAction = new PageActionRunnable(this);
	}

	public final void show(String message) {
		show(message, LONG_DURATION);
	}

	public final void showQuick(String message) {
		show(message, QUICK_DURATION);
	}

	private void show(String message, long duration) {
		modal.show(message);
		activity.mHandler.removeCallbacks(hideAction);
		activity.mHandler.postDelayed(hideAction, duration);
	}

	public final void dismiss() {
		activity.mHandler.removeCallbacks(hideAction);
		modal.hideNow();
	}
}
