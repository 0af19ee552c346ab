/*
 * Reloads the singer list whenever the watched media rows change, by calling
 * SingerPage.reloadData().
 */
package com.weltetia.app.music.mymusic.browse;

final class SingerChangeObserver extends DataChangeObserver {
    final SingerPage page;
    SingerChangeObserver(SingerPage page) {
        this.page = page;
    }
    @Override
    public final void onDataChanged() {
        this.page.reloadData();
    }
}
