/*
 * Empties the search box of the owning SearchPage when the clear button is tapped, which also lets
 * SearchTextWatcher hide that button again.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

final class ClearClickListener implements View.OnClickListener{
    final SearchPage owner;
    ClearClickListener(SearchPage owner)
    {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.searchInput.setText("");
    }
}
