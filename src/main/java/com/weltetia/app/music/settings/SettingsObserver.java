/*
 * Redraws the settings list when the watched data changes, but skips the redraw until refresh has
 * built the page's adapter.
 */
package com.weltetia.app.music.settings;

import com.weltetia.app.music.mymusic.browse.DataChangeObserver;

final class SettingsObserver extends DataChangeObserver {
    final SettingsPage page;

    SettingsObserver(SettingsPage page) {
        this.page = page;
    }

    @Override
    public final void onDataChanged() {
        if (page.adapter != null) {
            page.adapter.notifyDataSetChanged();
        }
    }
}
