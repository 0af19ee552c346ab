/*
 * Retry handler shown when the singer-category request succeeds but yields no groups; a tap
 * reloads both hot words and singers.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

final class EmptyRetryListener implements View.OnClickListener {
    EmptyRetryListener(SingerCatCallback owner)
    {
        this.owner = owner;
    }
    final SingerCatCallback owner;

     @Override
     public void onClick(View v) {
         owner.owner.loadHotWordsAndSingers();
     }
}
