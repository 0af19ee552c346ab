/*
 * Reports a cancelled lyric dialog as a failed load: on cancel it passes code -1, no lyric and the
 * stored track to LyricLoader.notifyLoadListeners.
 */
package com.weltetia.app.music.player.lyric;

import android.content.DialogInterface;

import com.weltetia.app.music.data.model.MusicTrack;

final class LrcCancelListener implements DialogInterface.OnCancelListener {
    private final MusicTrack request;
    final private LyricLoader service;

    LrcCancelListener(final LyricLoader s, final MusicTrack request) {
        service = s;
        this.request = request;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        LyricLoader.notifyLoadListeners(service, -1, null, request);
    }
}
