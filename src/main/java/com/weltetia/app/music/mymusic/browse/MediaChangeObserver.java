/*
 * Restarts MusicListFragment's album load through reloadAlbums whenever onDataChanged is called.
 */
package com.weltetia.app.music.mymusic.browse;

final class MediaChangeObserver extends DataChangeObserver {

    final MusicListFragment owner;

    MediaChangeObserver(MusicListFragment paramMusicListFragment)
    {
        owner = paramMusicListFragment;
    }

    @Override
    public final void onDataChanged()
    {
        owner.reloadAlbums();
    }
}
