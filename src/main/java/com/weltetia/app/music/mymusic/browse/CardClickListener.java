/*
 * Click handler shared by all card rows: it reads the SessionKeys that CardListAdapter stores on
 * the row container's tag and asks the owning fragment to order that item.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;

import com.weltetia.app.music.data.model.SessionKeys;

final class CardClickListener implements View.OnClickListener {
    final CardListAdapter adapter;
    
    CardClickListener(CardListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        SessionKeys sessionKeys = (SessionKeys)view.getTag();
        // A view with no tag is ignored.
        if(sessionKeys != null)
            adapter.owner.placeSingleOrder(sessionKeys.itemId);
    }
}
