/*
 * Switches both register password fields together between visible and masked text when the
 * show-password box changes, so the two fields always share one mode.
 */
package com.weltetia.app.music.lib.user;

import android.text.InputType;
import android.widget.CompoundButton;

/**
 * Change the visibility of password.
 */
final class PasswordVisibilityListener
implements CompoundButton.OnCheckedChangeListener {
	final LoginRegPage page;

	PasswordVisibilityListener(final LoginRegPage page) {
		this.page = page;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		if (isChecked) {
			// TYPE_CLASS_TEXT is combined with each variation, because the variation flags only
			// refine a text class.
			page.registerPassword.setInputType(
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			page.registerPasswordConfirm.setInputType(
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			page.registerPassword.setInputType(
					InputType.TYPE_CLASS_TEXT |
					InputType.TYPE_TEXT_VARIATION_PASSWORD);
			page.registerPasswordConfirm.setInputType(
					InputType.TYPE_CLASS_TEXT |
					InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
