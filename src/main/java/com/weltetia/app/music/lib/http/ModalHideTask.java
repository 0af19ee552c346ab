package com.weltetia.app.music.lib.http;

import android.view.ViewGroup;

import com.weltetia.app.music.lib.util.Logger;

final class ModalHideTask implements Runnable {
	final ModalController owner;
	private final ViewGroup modal;
	private final ViewGroup root;

	ModalHideTask(final ModalController owner, final ViewGroup modal, final ViewGroup root) {
		this.owner = owner;
		this.modal = modal;
		this.root = root;
	}

	@Override
	public final void run() {
		Logger.debug("MissionEffetHandler", "state remove modal -->> " + modal);
		owner.messageText.setText("");
		root.removeView(modal);
		root.invalidate();
		owner.owner.activity.onHideModal();
		// This is cleared last, after removal, so the next show adds the modal again instead of
		// only changing its text. A show made after this removal was posted keeps it set.
		if (owner.hidePosted)
			owner.pending = false;
	}
}
