/*
 * Maps each tab button id to tab index 0 to 3 and asks MyFirstPage to switch. An unknown id keeps
 * the current index, which switchTab then ignores.
 */
package com.weltetia.app.music.activity;

import android.view.View;

import com.weltetia.app.music.R;

final class TabClickListener implements View.OnClickListener {
	final MyFirstPage page;

	TabClickListener(MyFirstPage myFirstPage) {
		this.page = myFirstPage;
	}

	@Override
	public final void onClick(View v) {
		int i = v.getId();
		int index = this.page.currentIndex;
		switch (i) {
			case R.id.button_home:
				index = 0;
				break;
			case R.id.txt_2:
				index = 1;
				break;
			case R.id.button_shoppingcart:
				index = 2;
				break;
			case R.id.button_more:
				index = 3;
				break;
			default:
				break;
		}
		// Indexes here must match the order in which MyFirstPage.refresh adds its tabs.
		MyFirstPage.switchTab(this.page, index);
	}
}
