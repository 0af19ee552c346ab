/*
 * Runnable that calls dismiss on its ToastController each time it runs.
 */
package com.weltetia.app.music.ui;

final class PageActionRunnable implements Runnable {
	final ToastController target;

	PageActionRunnable(ToastController toastcontroller) {
		target = toastcontroller;
	}

	@Override
	public final void run() {
		target.dismiss();
	}

}
