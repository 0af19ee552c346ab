package com.weltetia.app.music.player.lyric;

import com.weltetia.app.music.lib.util.Logger;

/**
 * Redraws the lyric view only while it is playing a lyric (a track change may clear it before this
 * posted run comes); otherwise the run does nothing.
 */
final class LrcRefresher implements Runnable {
    final private LrcView view;

    LrcRefresher(final LrcView v) {
        view = v;
    }

    @Override
    public final void run() {
        if (view.playing && view.lyric != null) {
            view.invalidate();
            Logger.c("LrcView", "lrcList---size---" + view.lyric.lines.size());
        }
    }
}
