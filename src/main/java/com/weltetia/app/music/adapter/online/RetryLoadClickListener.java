/*
 * Footer click handler that requests its stored page number again in mode 2 (next page), keeping
 * the page's current initial-letter filter.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

final class RetryLoadClickListener implements View.OnClickListener {

    final SingerListCallback owner;
    private final int page;

    RetryLoadClickListener(SingerListCallback owner, int pageNo) {
        this.owner = owner;
        this.page = pageNo;
    }

    @Override
    public void onClick(View v) {
        owner.owner.loadPage(page, 2, owner.owner.initialLetter);
    }

}
