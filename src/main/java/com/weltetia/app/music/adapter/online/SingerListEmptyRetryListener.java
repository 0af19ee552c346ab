/*
 * Tap handler on the list's loading/empty view that restarts loading through loadRecommend, which
 * requests the recommendations and then page 1.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

final class SingerListEmptyRetryListener implements View.OnClickListener {
    final SingerListPage owner;

    SingerListEmptyRetryListener(SingerListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadRecommend();
    }
}
