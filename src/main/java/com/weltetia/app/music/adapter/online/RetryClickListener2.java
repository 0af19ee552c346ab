package com.weltetia.app.music.adapter.online;

import android.view.View;

/**
 * Retry on the loading view reloads both the recommendations and page 1.
 */
final class RetryClickListener2 implements View.OnClickListener {
    final SingerListPage owner;

    RetryClickListener2(SingerListPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadRecommend();
    }
}
