/*
 * Closes the remove confirmation dialog from its cancel button, leaving the task and its database
 * row in place; DownloadPage.showDeleteConfirm creates one for each dialog.
 */
package com.weltetia.app.music.download;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class CancelRemoveListener implements View.OnClickListener {
	final DownloadPage owner;
	private final DialogHelper dialog;

	CancelRemoveListener(DownloadPage owner, DialogHelper reasonable) {
		this.owner = owner;
		this.dialog = reasonable;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
