package com.weltetia.app.music.adapter.online;

import android.view.View;

final class SearchResultClearListener implements View.OnClickListener {
	
	final SearchResultPage owner;
	
	SearchResultClearListener(SearchResultPage owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// Emptying the text lets SearchResultTextWatcher hide this button.
		owner.searchInput.setText("");
	}
}
