/*
 * Closes the redownload confirmation dialog from its cancel button without touching the task;
 * DownloadPage.showRedownloadConfirm creates one for each dialog.
 */
package com.weltetia.app.music.download;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class CancelRedownloadListener implements View.OnClickListener {
	final DownloadPage owner;
	private final DialogHelper dialog;

	CancelRedownloadListener(DownloadPage owner, DialogHelper reasonable) {
		this.owner = owner;
		this.dialog = reasonable;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
