/*
 * Parses LRC text into lines sorted by start time and tracks a user offset. setLyric must run
 * first: it fills lines, ends each line just before the next, and reads artist, title and album
 * tags. findLineIndex maps a play position to a line; adjustOffset and writeOffsetTag rewrite a
 * leading offset tag in text and save it on a new thread via LyricSaver.
 */
package com.weltetia.app.music.player.lyric;

import android.text.TextUtils;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.Logger;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Lyric {
    /**
     * Captures the text between each '[' and the next ']', without the brackets.
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("(?<=\\[).*?(?=\\])");
    public List<LyricLine> lines;
    public String text;
    public MusicTrack request;

    public String artist;
    public String album;
    public String title;

    public long offsetMs = 0;
    public float offsetRatio;

    public Lyric(final MusicTrack track) {
        request = track;
    }

    /**
     * Gives every gathered tag the same content: time tags each add a line, while ar:, ti: and al:
     * tags set metadata from the text after the prefix. Clearing lets parseLine reuse the list.
     */
    private void parseLines(List<String> tagList, String content) {
        for (final String tag : tagList) {
            final long time = parseTimeMillis(tag);
            if (time != -1) {
                lines.add(new LyricLine(content, time));
                continue;
            }
            int pos = tag.indexOf("ar:");
            if (pos != -1) {
                artist = tag.substring(pos + 3);
                continue;
            }
            pos = tag.indexOf("ti:");
            if (pos != -1) {
                title = tag.substring(pos + 3);
                continue;
            }
            pos = tag.indexOf("al:");
            if (pos != -1) {
                album = tag.substring(pos + 3);
            }
        }
        tagList.clear();
    }

    /**
     * Stacked tags share the text after them: for "[00:12.30][00:45.10]Hello" the second tag
     * starts at 10, not past 0 + 8 + 2, so nothing flushes; the content then starts at 10 + 8 + 2
     * = 20, so both times get "Hello".
     */
    private void parseLine(String line) {
        if (TextUtils.isEmpty(line)) return;

        final Matcher m = TAG_PATTERN.matcher(line);
        int lastTagOffset = -1;
        int lastTagLength = -1;
        List<String> tagList = new ArrayList<String>();
        while (m.find()) {
            final String s = m.group();
            Logger.c("LrcProcess", "s = " + s);
            final int tagPos = line.indexOf("[" + s + "]");
            if (lastTagOffset != -1 && tagPos > lastTagOffset + lastTagLength + 2) {
                parseLines(tagList, line.substring(lastTagOffset + lastTagLength + 2, tagPos));
            }
            tagList.add(s);
            lastTagLength = s.length();
            lastTagOffset = tagPos;
        }

        if (!tagList.isEmpty()) {
            try {
                int start = lastTagOffset + lastTagLength + 2;
                start = start > line.length() ? line.length() : start;
                parseLines(tagList, line.substring(start));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Both ':' and '.' become '@' and the parts read as minutes, seconds, hundredths: "00:12.30"
     * gives 12 * 1000 + 30 * 10 = 12300 ms, "01:05" gives 65000. A non-numeric part, as in "ar:x",
     * yields -1; one part or more than three yields 0.
     */
    private static int parseTimeMillis(String time) {
        try {
            String[] result = time.replace(":",".").replace(".","@").split("@");
            if (result != null) {
                int len = result.length;
                if (len > 0) {
                    int h = 0, m, s = 0;
                    if (len == 2) {
                        m = Integer.parseInt(result[0]);
                        s = Integer.parseInt(result[1]);
                    } else if (len == 3) {
                        m = Integer.parseInt(result[0]);
                        s = Integer.parseInt(result[1]);
                        h = Integer.parseInt(result[2]);
                        return m * 60 * 1000 + s * 1000 + h * 10;
                    } else {
                        m = h = 0;
                    }
                    return m * 60 * 1000 + s * 1000 + h * 10;
                }
            }
        } catch (Exception e) {
            Logger.c("LrcProcess", e.getMessage());
        }
        return -1;
    }

    /**
     * Returns the first line whose start and end enclose mSeek; one line, no match or an empty
     * list give 0.
     */
    public final int findLineIndex(long mSeek) {
        int ret = 0;
        if (this.lines.size() != 1) {
            int lineIndex = 0;
            boolean inRange = false;
            for (final LyricLine line : this.lines) {
                inRange = mSeek >= line.startTime && mSeek <= line.endTime;
                if (inRange) {
                    break;
                }
                lineIndex ++;
            }
            ret = lineIndex != this.lines.size() ? lineIndex : 0;
        }
        return ret;
    }
    /**
     * dir 0 adds 500 ms and 0.5, dir 1 subtracts them, anything else resets both; two dir 0 calls
     * write "[offSet=1000]". Does nothing before lines exist.
     */
    public final void adjustOffset(final int dir) {
        if (this.lines == null || this.lines.size() <= 0) return;

        if (dir == 0) {
            offsetMs += 500;
            offsetRatio += 0.5;
        } else if (dir == 1) {
            offsetMs -= 500;
            offsetRatio -= 0.5;
        } else {
            offsetMs = 0;
            offsetRatio = 0;
        }

        final String offsetTag = "[offSet=" + offsetMs + "]";
        writeOffsetTag(offsetTag);
    }
    public final void setLyric(String lrc) {
        if (lrc == null || lrc.trim().equals("")) {
            return;
        }
        this.text = lrc;

        lines = new ArrayList<LyricLine>(0);
        try {
            final BufferedReader reader = new BufferedReader(new StringReader(lrc));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                parseLine(line);
            }
            reader.close();

            // Sorting must precede the end-time pass, which takes each end from the next line by
            // position.
            Collections.sort(lines, new LyricLineComparator(this));

            if (lines.size() == 0) {
                // With no time tags, the track title becomes the one line, spanning 0 to
                // Integer.MAX_VALUE.
                lines.add(new LyricLine(request.title, 0, Integer.MAX_VALUE));
                return;
            }

            final int count = lines.size();
            for (int i = 0; i < count; i++) {
                final LyricLine nextLine = i + 1 < count ? lines.get(i + 1) : null;
                final LyricLine current = lines.get(i);
                // each line ends just before the next one starts
                if (nextLine != null) {
                    current.endTime = nextLine.startTime - 1;
                }
            }

            if (lines.size() == 1) {
                lines.get(0).endTime = Integer.MAX_VALUE;
            } else {
                // The last line lasts until duration times 1000 plus 1000: a duration of 200 gives
                // 201000.
                lines.get(lines.size() - 1).endTime = (request != null ? request.duration * 1000L + 1000
                        : Integer.MAX_VALUE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.c("LrcProcess",e.getMessage());
            Logger.c("LrcProcess","------格式化歌词出错----------");
        }
    }

    /**
     * Replaces a leading "[offSet=...]" line with offsetTag and saves the text; each call starts a
     * new saver thread, and empty text does nothing.
     */
    public final void writeOffsetTag(final String offsetTag) {
        if (!TextUtils.isEmpty(text)) {
            if (text.startsWith("[offSet=")) {
                final int firstLineEnd = text.indexOf("]");
                // For "[offSet=500]\n..." the ']' sits at 11, so the text resumes at 13, just past
                // the newline.
                text = text.substring(firstLineEnd + 2); // the tag and its newline
            }

            text = offsetTag.concat("\n").concat(text);
            new Thread(new LyricSaver(this)).start();
        }
    }
}
