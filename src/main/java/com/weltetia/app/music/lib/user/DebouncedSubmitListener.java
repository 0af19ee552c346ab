/*
 * Forwards register-form clicks to LoginRegPage.submit, dropping any click under 1000 ms after the
 * last accepted one; lastClickTime starts at 0, so the first click always passes.
 */
package com.weltetia.app.music.lib.user;

import android.view.View;

final class DebouncedSubmitListener implements View.OnClickListener {
	private long lastClickTime;
	final LoginRegPage page;

	DebouncedSubmitListener(final LoginRegPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(final View v) {
		long lastClickSpan = System.currentTimeMillis() - lastClickTime;
		if (lastClickSpan >= 1000) {
			lastClickTime = System.currentTimeMillis();
			page.submit();
		}
	}
}
