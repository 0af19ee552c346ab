/*
 * Opens DialogFactory's free-tracks dialog for an AlbumDetailPage, passing the page's current
 * items, -1 and the clicked button.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.widget.Button;

import com.weltetia.app.music.dialogs.DialogFactory;

final class BuyClickListener implements View.OnClickListener {
    private final Button button;
    final AlbumDetailPage page;

    BuyClickListener(AlbumDetailPage page, Button button) {
        this.page = page;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        DialogFactory.playFreeTracks(
this.page, page.items, -1, button);
    }
}
