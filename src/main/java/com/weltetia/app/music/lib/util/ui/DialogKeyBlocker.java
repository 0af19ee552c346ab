package com.weltetia.app.music.lib.util.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener that swallows every key, Back included, so keys cannot cancel or dismiss the
 * dialog.
 */
final class DialogKeyBlocker implements DialogInterface.OnKeyListener
{
	final DialogHelper dialog;
	DialogKeyBlocker(DialogHelper dialogHelper)
	{
		dialog = dialogHelper;
	}

	// Consumes every key event, so keys never reach the dialog
	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode,
			KeyEvent event) {
		return true;
	}

}
