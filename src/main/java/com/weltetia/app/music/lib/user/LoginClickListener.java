/*
 * Handles the login button. It ignores clicks within one second of the last accepted one, checks
 * that username and password are non-empty, hides the keyboard and calls LoginRegPage.login with
 * the trimmed values.
 */
package com.weltetia.app.music.lib.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.util.Logger;

final class LoginClickListener implements View.OnClickListener {
	long lastClickTime;
	final LoginRegPage page;
	
	LoginClickListener(final LoginRegPage page){
		this.page = page;
	}

	@Override
	public final void onClick(final View v) {
		long lastClickSpan = System.currentTimeMillis() - lastClickTime;
		if (lastClickSpan >= 1000) {
			lastClickTime = System.currentTimeMillis();
			
			// checkNotEmpty returns true for an empty field, so canLogin is true only when both
			// are filled; the || stops at the username, so an empty username leaves the password
			// field unmarked.
			boolean canLogin = !(page.checkNotEmpty(page.loginUsername,
					R.string.tip_username_needed) || page.checkNotEmpty(
							page.loginPassword, R.string.hint_password));
			if (canLogin) {
				String username = page.loginUsername.getText()
						.toString().trim();
				String password = page.loginPassword
						.getText().toString().trim();
				
				// Hide the soft keyboard.
	            InputMethodManager inputMethodManager =
	            		(InputMethodManager) page.activity
	            				.getSystemService(
	            						Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                		page.loginPassword.getWindowToken(), 0);

                Logger.info("LoginRegPage", "input-password length: " + password.length());

				canLogin = !TextUtils.isEmpty(password)
						&& !TextUtils.isEmpty(username);
			}
			
			if (canLogin) {
				// The fields are read again here, giving the same trimmed text as above.
				page.login(page.loginUsername.getText().toString().trim(),
						page.loginPassword.getText().toString().trim());
			}
		}
	}
}
