/*
 * Only dismisses the dialog helper, and the page it holds plays no part, so cancelling starts no
 * download.
 */
package com.weltetia.app.music.ui;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

/**
 * Cancel button of the quality dialog.
 */
final class DialogDismissClickListener implements View.OnClickListener {
	final MyPage page;
	private final DialogHelper dialogHelper;

	DialogDismissClickListener(MyPage page, DialogHelper dialogHelper) {
		this.page = page;
		this.dialogHelper = dialogHelper;
	}

	@Override
	public final void onClick(View v) {
		dialogHelper.dismiss();
	}
}
