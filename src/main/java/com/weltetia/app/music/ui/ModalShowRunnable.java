/*
 * Posted by ModalToast.show to put the modal view on screen: sets the message text, makes the view
 * visible and adds it to the container.
 */
package com.weltetia.app.music.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.weltetia.app.music.lib.util.Logger;

final class ModalShowRunnable implements Runnable {
	private final String message;
	private final ViewGroup modalView;
	final ModalToast toast;
	private final ViewGroup container;

	ModalShowRunnable(ModalToast modaltoast, ViewGroup viewgroup, String s, ViewGroup viewgroup1) {
		toast = modaltoast;
		modalView = viewgroup;
		message = s;
		container = viewgroup1;
	}

	@Override
	public final void run() {
		Logger.trace("CToast", (new StringBuilder()).append("state add modal -->> ").append(modalView).toString());
		// messageText was assigned in getModalView, which show calls before posting this, so it is
		// set here. An empty or null message falls back to defaultText.
		if (TextUtils.isEmpty(message))
			toast.messageText.setText(toast.defaultText);
		else
			toast.messageText.setText(message);
		modalView.setVisibility(View.VISIBLE);
		// -1 is MATCH_PARENT for both width and height, so the modal covers the whole container.
		container.addView(modalView, new android.view.ViewGroup.LayoutParams(-1, -1));
		container.invalidate();
	}
}
