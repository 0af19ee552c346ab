/*
 * Title-bar button handler set in onEnter: each click shows or hides the menu panel through
 * toggleFilterPanel.
 */
package com.weltetia.app.music.download;

import android.view.View;

final class ToggleVisibilityListener implements View.OnClickListener {
	final DownloadPage owner;

	ToggleVisibilityListener(DownloadPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		this.owner.toggleFilterPanel();
	}
}
