/*
 * Only closes the dialog it was given; the AvatarEditor kept as owner plays no part in the click.
 */
package com.weltetia.app.music.myjd;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class NoSdCardDismissListener implements View.OnClickListener {
	final AvatarEditor owner;
	private final DialogHelper dialog;

	NoSdCardDismissListener(AvatarEditor avatarEditorMainView,
			DialogHelper dialog) {
		owner = avatarEditorMainView;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
