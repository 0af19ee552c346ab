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
			case R.id.tab_mymusic:
				index = 0;
				break;
			case R.id.tab_all:
				index = 1;
				break;
			case R.id.tab_discovery:
				index = 2;
				break;
			case R.id.tab_setting:
				index = 3;
				break;
			default:
				break;
		}
		MyFirstPage.switchTab(this.page, index);
	}
}
