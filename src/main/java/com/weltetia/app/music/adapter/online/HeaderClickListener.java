/*
 * Makes a tap on the whole header act like a tap on the given button, calling performClick so that
 * button's own listener runs.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.widget.Button;

final class HeaderClickListener implements View.OnClickListener {

    private final Button button;

    final AlbumDetailPage page;

    HeaderClickListener(AlbumDetailPage page, Button button) {
        this.page = page;
        this.button = button;
    }

    @Override
    public final void onClick(View paramView) {
        button.performClick();
    }
}
