/*
 * Closes the delete-confirmation dialog opened from CartPage without deleting anything, so every
 * product and its selection stay as they were.
 */
package com.weltetia.app.music.myjd;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class CancelDeleteListener
		implements View.OnClickListener
{

	final CartPage page;
	private final DialogHelper dialog;

	CancelDeleteListener(CartPage page, DialogHelper dialog)
	{
		super();
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
