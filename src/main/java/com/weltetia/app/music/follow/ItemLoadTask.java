/*
 * Runnable that reports the album summary's skuId to the listener's onDismiss. The item must be
 * non-null when run, and owner keeps the AddAlbumFollowCallback that created it.
 */
package com.weltetia.app.music.follow;

import com.weltetia.app.music.lib.http.TextListener;
import com.weltetia.app.music.model.ProductSummary;

final class ItemLoadTask implements Runnable {
    private final TextListener loader;
    final AddAlbumFollowCallback owner;
    private final ProductSummary item;

    ItemLoadTask(AddAlbumFollowCallback addAlbumFollowCallback, TextListener onDismissListener, ProductSummary albumDetail) {
        this.owner = addAlbumFollowCallback;
        this.loader = onDismissListener;
        this.item = albumDetail;
    }

    @Override
    public final void run() {
        this.loader.onDismiss(this.item.skuId);
    }
}
