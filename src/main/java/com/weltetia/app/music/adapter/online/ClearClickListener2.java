package com.weltetia.app.music.adapter.online;

import android.view.View;

final class ClearClickListener2 implements View.OnClickListener {
	
	final SearchPage2 owner;
	
	ClearClickListener2(SearchPage2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// Emptying the text lets SearchTextWatcher2 hide this button.
		owner.searchInput.setText("");
	}
}
