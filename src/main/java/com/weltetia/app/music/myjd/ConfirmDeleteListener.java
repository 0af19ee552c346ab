/*
 * Handles the confirm button of the delete dialog: it deletes the selected products from the cart
 * database, which also starts a reload, then closes the dialog.
 */
package com.weltetia.app.music.myjd;

import android.view.View;

import com.weltetia.app.music.lib.util.ui.DialogHelper;

final class ConfirmDeleteListener implements View.OnClickListener
{

	final CartPage page;
	private final DialogHelper dialog;

	ConfirmDeleteListener(CartPage page, DialogHelper dialog)
	{
		super();
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		page.deleteSelectedProducts();
		dialog.dismiss();
	}
}
