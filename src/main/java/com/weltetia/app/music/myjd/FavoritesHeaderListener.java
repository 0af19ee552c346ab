/*
 * Click listener that FavoritesListPage attaches to the action button in its list header; it holds
 * a reference to that page.
 */
package com.weltetia.app.music.myjd;

import android.view.View;

final class FavoritesHeaderListener implements View.OnClickListener {
	final FavoritesListPage owner;

	FavoritesHeaderListener(final FavoritesListPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
	}
}
