/*
 * Confirm button of the redownload dialog: DownloadPage.resetTask deletes the old file, clears the
 * task's saved fields, restarts it and redraws the list, and then the dialog is closed.
 */
package com.weltetia.app.music.download;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class RetryDownloadListener implements View.OnClickListener {
	final DownloadPage owner;
	private final DownloadEntity task;
	private final DialogHelper dialog;

	RetryDownloadListener(DownloadPage owner, DownloadEntity downloadEntity, DialogHelper reasonable) {
		this.owner = owner;
		this.task = downloadEntity;
		this.dialog = reasonable;
	}

	@Override
	public final void onClick(View view) {
		this.owner.resetTask(this.task);
		this.dialog.dismiss();
	}
}
