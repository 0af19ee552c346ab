/*
 * Orders lyric lines by ascending start time; compare returns the difference of the two start
 * times cast to int.
 */
package com.weltetia.app.music.player.lyric;

import java.util.Comparator;

final class LyricLineComparator implements Comparator {
    final Lyric lyric;

    LyricLineComparator(Lyric lyric) {
        this.lyric = lyric;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        LyricLine l1 = (LyricLine)lhs;
        LyricLine l2 = (LyricLine)rhs;
        return (int) (l1.startTime - l2.startTime);
    }
}
