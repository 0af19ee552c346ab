/*
 * Receives a lyric load outcome: op code, lyric if any, track.
 */
package com.weltetia.app.music.player.lyric;

import com.weltetia.app.music.data.model.MusicTrack;

public interface LrcResultCallback {
    public void onResult(final int opCode, final Lyric retLrc, final MusicTrack request);
}
