/*
 * Passes the login page to UserHelper.requestUnionLogin when the more-login view is clicked.
 */
package com.weltetia.app.music.lib.user;

import android.view.View;

final class ShowAccountClickListener implements View.OnClickListener {
	final LoginRegPage page;

	ShowAccountClickListener(final LoginRegPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(final View view) {
		UserHelper.requestUnionLogin(page);
	}
}
