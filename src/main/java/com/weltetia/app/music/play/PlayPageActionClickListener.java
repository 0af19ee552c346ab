/*
 * Toggles the play page's menu on every click, whichever view was clicked.
 */
package com.weltetia.app.music.play;

import android.view.View;

final class PlayPageActionClickListener implements View.OnClickListener {

    final MyPlayPage page;

    PlayPageActionClickListener(MyPlayPage paramMyPlayPage) {
	this.page = paramMyPlayPage;
    }

    public final void onClick(View v) {
	page.toggleMenu();
    }
}
