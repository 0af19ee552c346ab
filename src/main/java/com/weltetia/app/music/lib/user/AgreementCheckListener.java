/*
 * Ties the register form's submit button to the agreement checkbox: the button is enabled with
 * black text only while the box is checked, and disabled with grey text otherwise.
 */
package com.weltetia.app.music.lib.user;

import android.graphics.Color;
import android.widget.CompoundButton;

final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
	final LoginRegPage page;

	AgreementCheckListener(final LoginRegPage page) {
		this.page = page;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		if (isChecked){
			page.submitButton.setEnabled(true);
			page.submitButton.setTextColor(Color.BLACK);
		} else {
			page.submitButton.setEnabled(false);
			page.submitButton.setTextColor(Color.rgb(0x99, 0x99, 0x99));
		}
	}
}
