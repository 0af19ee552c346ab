/*
 * Handles the favorite and share buttons in a FavoritePage's title bar. data.free decides whether
 * to follow or unfollow, and page.favoriteCallback is passed along so the reply updates the star.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

import com.weltetia.app.music.R;
import com.weltetia.app.music.follow.ShareHelper;

final class FavoriteClickListener implements View.OnClickListener {
    
    final FavoritePage page;
    
    FavoriteClickListener(FavoritePage page) {
        this.page = page;
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.add_favorite:
            // When data.free is false the album is followed; otherwise the unfollow confirmation
            // runs with skuId turned into a string by the concatenation.
            if (!page.data.free) {
                ShareHelper.followAlbum(page, page.data,
                        page.activity, page.favoriteCallback);
            } else {
                ShareHelper.confirmUnfollow(page, "" + page.data.skuId,
                        page.activity, page.favoriteCallback);
            }
            break;
        case R.id.share:
            ShareHelper.shareAlbum(page.activity, page.data);
            break;
        }
    }
}
