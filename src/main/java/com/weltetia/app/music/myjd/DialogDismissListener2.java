package com.weltetia.app.music.myjd;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class DialogDismissListener2 implements View.OnClickListener {
	final AvatarEditor owner;
	private final DialogHelper dialog;

	DialogDismissListener2(AvatarEditor avatarEditorMainView,
			DialogHelper dialog) {
		owner = avatarEditorMainView;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
