/*
 * Click handler for the confirm button, made by MusicDialogCallback, that runs the supplied action
 * if present and then dismisses the dialog.
 */
package com.weltetia.app.music;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class ConfirmClickListener implements View.OnClickListener {
	final MusicDialogCallback owner;
	private final Runnable action;
	private final DialogHelper dialog;

	ConfirmClickListener(MusicDialogCallback paramMusicDialogCallback, Runnable paramRunnable, DialogHelper paramDialogHelper) {
		this.owner = paramMusicDialogCallback;
		this.action = paramRunnable;
		this.dialog = paramDialogHelper;
	}

	@Override
	public final void onClick(View paramView) {
            // A null action is skipped, and the dialog is still dismissed.
            if (this.action != null)
            	action.run();
            this.dialog.dismiss();
	}
}
