package com.weltetia.app.music.ui;

import android.view.ViewGroup;

import com.weltetia.app.music.lib.util.Logger;

/**
 * 隐藏runnable
 */
 final class ModalHideRunnable implements Runnable {
	private final ViewGroup modalView;
	final ModalToast toast;
	private final ViewGroup container;

	ModalHideRunnable(ModalToast modaltoast, ViewGroup viewgroup, ViewGroup viewgroup1) {
		toast = modaltoast;
		modalView = viewgroup;
		container = viewgroup1;
	}

	@Override
	public final void run() {
		Logger.trace("CToast", (new StringBuilder()).append("state remove modal -->> ").append(modalView).toString());
		modalView.setVisibility(4);
		container.removeView(modalView);
		container.invalidate();
		// Reset only after removal, so the next show adds the view afresh. A show made after this
		// hide was posted keeps it set.
		if (toast.hidePosted)
			toast.showing = false;
	}
}
