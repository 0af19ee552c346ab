/*
 * Retry button of the empty view: it steps back from this page, then calls setCurrentPage(true, 1)
 * on the host, which must be a MyFirstPage or the cast throws.
 */
package com.weltetia.app.music.download;

import android.view.View;

import com.weltetia.app.music.activity.MyFirstPage;

final class ModeSwitchListener implements View.OnClickListener {
	final DownloadPage owner;

	ModeSwitchListener(DownloadPage downloadPage) {
		this.owner = downloadPage;
	}

	@Override
	public final void onClick(View view) {
		owner.host.goBack(false);
		((MyFirstPage) owner.host).setCurrentPage(true, 1);
	}
}
