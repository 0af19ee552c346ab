/*
 * Click handler for the dialog's cancel button that only dismisses the DialogHelper and runs no
 * action.
 */
package com.weltetia.app.music;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class CancelClickListener implements View.OnClickListener {
	final MusicDialogCallback owner;
	private final DialogHelper dialog;

	CancelClickListener(MusicDialogCallback paramMusicDialogCallback , DialogHelper dialogHelper) {
		this.owner = paramMusicDialogCallback;
		this.dialog = dialogHelper;
	}

	@Override
	public final void onClick(View paramView) {
		this.dialog.dismiss();
	}
}
