/*
 * Click listener for the create-playlist dialog's right button; its click only dismisses the
 * dialog it was built with.
 */
package com.weltetia.app.music.dialogs;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class CreatePlaylistCancelListener implements View.OnClickListener {
	private final DialogHelper dialog;

	CreatePlaylistCancelListener(DialogHelper dialog) {
		this.dialog = dialog;
	}

  @Override
	public final void onClick(View paramView) {
		this.dialog.dismiss();
	}
}
