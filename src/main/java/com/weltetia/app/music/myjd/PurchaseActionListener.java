/*
 * Handles the header action button of PurchaseListPage. It passes the page, its current items, an
 * id (101 for list type 0, otherwise -1) and the button to DialogFactory.playFreeTracks.
 */
package com.weltetia.app.music.myjd;

import android.view.View;
import android.widget.Button;

import com.weltetia.app.music.dialogs.DialogFactory;

final class PurchaseActionListener implements View.OnClickListener {
	final PurchaseListPage page;
	private final Button action;

	PurchaseActionListener(final PurchaseListPage page, final Button action) {
		this.page = page;
		this.action = action;
	}

	@Override
	public final void onClick(View view) {
		int id = -1;
		if (page.listType == 0) {
			id = 101;
		}
		DialogFactory.playFreeTracks(page, this.page.items, id, this.action);
	}
}
