/*
 * Click on the menu panel view itself: it hides the panel when it is showing, that is when
 * filterCollapsed is true, and does nothing otherwise.
 */
package com.weltetia.app.music.download;

import android.view.View;

final class ExpandListener implements View.OnClickListener {
	final DownloadPage owner;

	ExpandListener(DownloadPage owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (this.owner.filterCollapsed) {
			this.owner.toggleFilterPanel();
		}
	}
}
