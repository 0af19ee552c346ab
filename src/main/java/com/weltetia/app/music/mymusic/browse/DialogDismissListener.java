/*
 * Closes the DialogHelper it was built with whenever the view it is attached to is clicked; the
 * stored page is not read in onClick.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class DialogDismissListener implements View.OnClickListener {
	final MyMusicPage page;
	private final DialogHelper dialog;

	DialogDismissListener(MyMusicPage page, DialogHelper dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
