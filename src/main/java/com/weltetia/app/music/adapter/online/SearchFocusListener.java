/*
 * Makes the search box editable on tap: it turns on focus, requests focus and asks the input
 * method service to show the soft keyboard for that box.
 */
package com.weltetia.app.music.adapter.online;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchFocusListener implements View.OnClickListener {
    SearchFocusListener(SearchPage owner)
    {
        this.owner = owner;
    }

    final SearchPage owner;

    @Override
    public void onClick(View v) {
        owner.searchInput.setFocusable(true);
        owner.searchInput.setFocusableInTouchMode(true);
        owner.searchInput.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager)owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(owner.searchInput, 0);
    }
}
