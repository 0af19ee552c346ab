/*
 * Handles taps on the history list footer by clearing the stored search history, then redrawing
 * the list so the empty view appears.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

import com.weltetia.app.music.lib.util.Logger;

final class FooterClickListener implements View.OnClickListener {
    FooterClickListener(SearchPage owner)
    {
        this.owner = owner;
    }

    final SearchPage owner;
    @Override
    public void onClick(View v) {
       Logger.log("SearchHistoryPage", "ONClick footView");
       owner.history.clear();
       owner.showHistory();
    }
}
