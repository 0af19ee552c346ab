/*
 * Shows the clear button of a SearchResultPage only while the input holds non-blank text.
 */
package com.weltetia.app.music.adapter.online;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchResultTextWatcher implements TextWatcher {

    final SearchResultPage owner;

    SearchResultTextWatcher(SearchResultPage owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as blank. INVISIBLE rather than GONE keeps the button's
        // space, so hiding it does not shift the layout.
        if (s == null || s.toString().trim().equals("")) {
            owner.clearButton.setVisibility(View.INVISIBLE);
        } else {
            owner.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
