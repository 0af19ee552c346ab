/*
 * Handles the title-bar back tap: if hiddenKeyboard() returns false, the host page steps back, and
 * the activity finishes when it cannot.
 */
package com.weltetia.app.music.ui;

import android.view.View;

/**
 * 标题栏后退按钮
 */
final class BackKeyListener implements View.OnClickListener {
	private final MyPage page;

	BackKeyListener(MyPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		if (!page.activity.hiddenKeyboard()) {
			final RootPage root = page.getHost();
			if (!root.goBack(false)) {
				page.activity.finish();
			}
		}
	}
}
