/*
 * Closes the HelpActivity it was given; HelpActivity attaches it to the title bar's option button.
 */
package com.weltetia.app.music.lib.user;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final HelpActivity activity;

	FinishClickListener(final HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.finish();
	}
}
