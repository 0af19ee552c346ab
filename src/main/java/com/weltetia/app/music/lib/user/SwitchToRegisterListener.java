/*
 * Switches the page to register mode; loginMode is cleared first, so later refreshes and back
 * presses treat the register form as current.
 */
package com.weltetia.app.music.lib.user;

import android.view.View;

final class SwitchToRegisterListener implements View.OnClickListener {
	final LoginRegPage page;
	
	SwitchToRegisterListener(final LoginRegPage page){
		this.page = page;
	}

	@Override
	public final void onClick(final View v) {
		page.loginMode = false;
		page.showRegisterForm();
	}
}
