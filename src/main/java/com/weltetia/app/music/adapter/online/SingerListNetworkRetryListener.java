/*
 * Tap handler for the no-network view that reloads both the recommend grid and page 1 through the
 * owning page's loadRecommend.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

final class SingerListNetworkRetryListener implements View.OnClickListener {

    final SingerListCallback owner;

    SingerListNetworkRetryListener(SingerListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.loadRecommend();
    }
}
