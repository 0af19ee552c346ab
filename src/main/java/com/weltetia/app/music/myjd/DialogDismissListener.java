/*
 * Dismisses the held dialog on click; the logout prompt uses it for its right-hand button, which
 * only closes the prompt.
 */
package com.weltetia.app.music.myjd;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class DialogDismissListener implements View.OnClickListener

{
	final MyJDPage owner;
	private final DialogHelper dialog;

	DialogDismissListener(MyJDPage page, DialogHelper d) {
		owner = page;
		dialog = d;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}

}
