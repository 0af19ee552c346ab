/*
 * Starts HelpActivity, which shows the registration agreement, from the page's activity when the
 * register form's help link is tapped.
 */
package com.weltetia.app.music.lib.user;

import android.content.Intent;
import android.view.View;

final class OpenHelpClickListener implements View.OnClickListener {
	final LoginRegPage page;

	OpenHelpClickListener(final LoginRegPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent(page.activity, HelpActivity.class);
        page.activity.startActivity(intent);
	}
}
