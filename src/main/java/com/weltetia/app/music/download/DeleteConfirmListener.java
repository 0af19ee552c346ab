/*
 * Confirm button of the remove dialog: it hands the captured task to DownloadPage.removeTask,
 * which deletes the task's database row and list entry and refreshes the list, and then it closes
 * the dialog.
 */
package com.weltetia.app.music.download;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class DeleteConfirmListener implements View.OnClickListener {
	final DownloadPage owner;
	private final DownloadEntity task;
	private final DialogHelper dialog;

	DeleteConfirmListener(DownloadPage owner, DownloadEntity downloadEntity, DialogHelper reasonable) {
		this.owner = owner;
		this.task = downloadEntity;
		this.dialog = reasonable;
	}

	@Override
	public final void onClick(View view) {
		this.owner.removeTask(this.task);
		this.dialog.dismiss();
	}
}
