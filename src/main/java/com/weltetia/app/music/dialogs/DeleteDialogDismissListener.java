/*
 * Click listener that dismisses the dialog it was built with; DialogFactory sets it as the right
 * button of the delete-confirm dialog.
 */
package com.weltetia.app.music.dialogs;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class DeleteDialogDismissListener implements View.OnClickListener {
	private final DialogHelper dialog;

	DeleteDialogDismissListener(DialogHelper dialog) {
		this.dialog = dialog;
	}

    @Override
	public final void onClick(View paramView) {
		this.dialog.dismiss();
	}
}
