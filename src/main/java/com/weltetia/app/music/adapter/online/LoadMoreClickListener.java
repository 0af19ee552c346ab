/*
 * Footer click handler that requests its stored page number again in mode 3 (reload), keeping the
 * page's current initial-letter filter.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {

    final SingerListCallback owner;
    private final int page;

    LoadMoreClickListener(SingerListCallback owner, int pageNo) {
        this.owner = owner;
        this.page = pageNo;
    }

    @Override
    public void onClick(View v) {
        owner.owner.loadPage(page, 3, owner.owner.initialLetter);
    }

}
