/*
 * Retry handler shown when the singer-category request fails; a tap reloads both hot words and
 * singer categories.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

final class ErrorRetryListener implements View.OnClickListener {
    ErrorRetryListener(SingerCatCallback owner) {
        this.owner = owner;
    }
    final SingerCatCallback owner;
    @Override
    public void onClick(View v) {
        owner.owner.loadHotWordsAndSingers();
    }
}
