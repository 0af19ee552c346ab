/*
 * Tapping the search input makes it focusable, focuses it and opens the soft keyboard for it.
 * Focusability is set first because requestFocus does nothing on a view that cannot take focus.
 */
package com.weltetia.app.music.adapter.online;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchResultFocusListener implements View.OnClickListener {
	
	final SearchResultPage owner;
	
	SearchResultFocusListener(SearchResultPage owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
        owner.searchInput.setFocusable(true);
        owner.searchInput.setFocusableInTouchMode(true);
        owner.searchInput.requestFocus();

        InputMethodManager mInputManager = (InputMethodManager) owner.searchInput.getContext().
            getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputManager.showSoftInput(owner.searchInput, 0);
	}
}
