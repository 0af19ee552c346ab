/*
 * Writes the lyric's full text to the track's lyric file path; it runs on a thread started by
 * Lyric.writeOffsetTag, and IO errors are only printed.
 */
package com.weltetia.app.music.player.lyric;

import com.weltetia.app.music.lib.util.StreamUtil;

import java.io.IOException;

final class LyricSaver implements Runnable {
    final private Lyric lyric;

    LyricSaver(final Lyric l) {
        lyric = l;
    }

    @Override
    public final void run() {
        try {
            StreamUtil.writeStringToFile(lyric.text, lyric.request.getLrcPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
