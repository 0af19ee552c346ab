/*
 * Puts the modal on screen on the UI thread: it sets the message text, adds the modal to the root
 * at full size, and notifies the activity.
 */
package com.weltetia.app.music.lib.http;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.weltetia.app.music.lib.util.Logger;

final class ModalShowTask implements Runnable {
	final ModalController owner;
	private final ViewGroup modal;
	private final String text;
	private final ViewGroup root;

	ModalShowTask(final ModalController owner, final ViewGroup modal, final String text,
			final ViewGroup root) {
		this.owner = owner;
		this.modal = modal;
		this.text = text;
		this.root = root;
	}

	@Override
	public final void run() {
		Logger.debug("MissionEffetHandler", "state add modal -->> " + modal);
		// Null or empty text falls back to the controller's loadingText.
		if (TextUtils.isEmpty(text)) {
			owner.messageText.setText(owner.loadingText);
		}else{
			owner.messageText.setText(text);
		}
		// Added at full size, so the clickable modal covers the whole root.
		root.addView(modal, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.invalidate();
		owner.owner.activity.onShowModal();
	}
}
