/*
 * Validates a register-form field when it loses focus, picking the page's check method by view id;
 * the check marks the field with an error, and views with other ids are ignored.
 */
package com.weltetia.app.music.lib.user;

import android.view.View;

import com.weltetia.app.music.R;

final class FieldFocusListener implements View.OnFocusChangeListener {
	final LoginRegPage page;

	FieldFocusListener(final LoginRegPage page) {
		this.page = page;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			switch (v.getId()) {
			case R.id.edit_username:
				page.checkName();
				break;
			case R.id.edit_email:
				page.checkEmail();
				break;
			case R.id.edit_password:
				page.checkPassword();
				break;
			case R.id.edit_password2:
				page.checkPasswordConfirm();
				break;
			}
		}
	}
}
