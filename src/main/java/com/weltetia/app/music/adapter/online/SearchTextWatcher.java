/*
 * Shows the search box's clear button only while the text holds a non-blank character, e.g. "   "
 * hides it and " a" shows it; the before and on-change callbacks do nothing.
 */
package com.weltetia.app.music.adapter.online;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

    final SearchPage owner;

    SearchTextWatcher(SearchPage owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable content) {
        if (null != content && !content.toString().trim().equals("")) {
            owner.clearButton.setVisibility(View.VISIBLE);
        } else {
            owner.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence content, int start, int count,
        int after) {
    }

    @Override
    public void onTextChanged(CharSequence content, int start, int before,
        int count) {
    }
}
