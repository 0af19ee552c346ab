/*
 * Reacts to the reply of a follow or unfollow request for a FavoritePage. A non-null reply to
 * onNotify clears data.free and shows the empty star, and a non-null reply to onDismiss sets it
 * and shows the full star.
 */
package com.weltetia.app.music.adapter.online;

import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.http.TextListener;

final class FavoriteCallback implements TextListener{
    
    final FavoritePage page;
    
    FavoriteCallback(FavoritePage page) {
        this.page = page;
    }

    @Override
    public void onNotify(String data) {
        // Replies that arrive after the page has finished are dropped, so the views of a closed
        // page are never touched.
        if (data != null && !page.isFinished) {
            page.data.free = false;
            page.favoriteButton.setImageResource(R.drawable.ic_star_empty);
        }
    }

    @Override
    public void onDismiss(String data) {
        if (data != null && !page.isFinished) {
            page.data.free = true;
            page.favoriteButton.setImageResource(R.drawable.ic_star_full);
        }
    }

}
