/*
 * Holds one lyric line: its text and the start and end times LrcView uses to place and highlight
 * it. The two-argument constructor leaves endTime at 0.
 */
package com.weltetia.app.music.player.lyric;

/**
 * 一行歌词信息
 */
public final class LyricLine {
    // 歌词所有文本
    public String text;
    // 开始时间
    public long startTime;
    // 结束时间
    public long endTime;

    public LyricLine(String text, long startTime) {
        this(text, startTime, 0);
    }

    public LyricLine(String text, long startTime, long endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Formats as {start(text)end}, for example {1000(Hello)4000}.
        sb.append("{").append(startTime).append("(").append(text).append(")").append(endTime).append("}");
        return sb.toString();
    }
}
