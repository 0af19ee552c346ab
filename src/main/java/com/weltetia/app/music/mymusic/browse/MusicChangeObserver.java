/*
 * On any media change, it cancels AllMusicPage's running load, if there is one, and starts a fresh
 * LoadMusicTask that reads all tracks again.
 */
package com.weltetia.app.music.mymusic.browse;

final class MusicChangeObserver extends DataChangeObserver {
    final AllMusicPage page;
    MusicChangeObserver(AllMusicPage page) {
        this.page = page;
    }

    @Override
    public final void onDataChanged() {
        if(page.loadTask!=null){
            page.loadTask.cancel();
        }
        page.loadTask = new LoadMusicTask(page);
        page.loadTask.execute(null);

    }
}
