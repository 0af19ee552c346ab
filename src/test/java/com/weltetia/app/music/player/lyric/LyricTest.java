/*
 * Tests Lyric parsing, line lookup by time and the offset stored in a track's .lrc file. setLyric
 * turns tags and time stamps into sorted timed lines. LyricLoader reads the offset line from the
 * file, and adjustOffset changes the offset and writes it back. Saving happens in the background,
 * so each write is awaited by polling the file's first line.
 */
package com.weltetia.app.music.player.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.data.model.MusicTrack;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lyric parsing, line lookup and the offset the play page writes into the .lrc. */
@RunWith(RobolectricTestRunner.class)
public class LyricTest {

	private static MusicTrack track(String title) {
		MusicTrack t = new MusicTrack();
		t.title = title;
		// duration is in seconds: 40 makes the last line end at 41000 ms, the track's end plus one
		// second.
		t.duration = 40;
		return t;
	}

	@Test
	public void parsesTimedLinesAndTags() {
		Lyric l = new Lyric(track("Song"));
		// A line with two time stamps becomes two entries, so two text lines give three timed
		// lines; the trailing blank lines add none.
		l.setLyric("[ti:Title]\n[ar:Singer]\n[al:Album]\n[00:30.00][00:01.00]la\n[00:05.50]b\n\n");
		assertEquals("Title", l.title);
		assertEquals("Singer", l.artist);
		assertEquals("Album", l.album);
		assertEquals(3, l.lines.size());
		// sorted by start; each line ends just before the next, the last one second after the track
		long[][] want = { { 1000, 5499 }, { 5500, 29999 }, { 30000, 41000 } };
		String[] text = { "la", "b", "la" };
		for (int i = 0; i < 3; i++) {
			assertEquals(text[i], l.lines.get(i).text);
			assertEquals(want[i][0], l.lines.get(i).startTime);
			assertEquals(want[i][1], l.lines.get(i).endTime);
		}
		// findLineIndex returns the line whose range holds the time. 5500 is exactly b's start,
		// giving 1; 35000 falls in the last line, giving 2; and 500, before any line, still gives
		// 0.
		assertEquals(1, l.findLineIndex(5500));
		assertEquals(2, l.findLineIndex(35000));
		assertEquals(0, l.findLineIndex(500)); // before the first line

		Lyric plain = new Lyric(track("Plain"));
		// Text with no time stamps becomes a single line holding the track title, lasting to
		// Integer.MAX_VALUE.
		plain.setLyric("no time tags here");
		assertEquals(1, plain.lines.size());
		assertEquals("Plain", plain.lines.get(0).text);
		assertEquals(Integer.MAX_VALUE, plain.lines.get(0).endTime);
		plain.setLyric("  ");
		assertEquals("no time tags here", plain.text); // blank input keeps the lyric
	}

	@Test
	public void offsetIsReadFromAndWrittenIntoTheLrc() throws Exception {
		MusicTrack t = track("Offset song");
		File lrc = new File(t.getLrcPath());
		lrc.getParentFile().mkdirs();
		Files.write(lrc.toPath(), "[offSet=-500]\n[00:01.00]one\n[00:02.00]two\n".getBytes(StandardCharsets.UTF_8));
		LyricLoader.clearCache();
		Lyric l = LyricLoader.getInstance(null).getLyric(t, null);
		assertEquals(-500, l.offsetMs);
		assertEquals(2, l.lines.size());
		// The offset line sets offsetMs but is kept out of the parsed text and lines.
		assertFalse(l.text.contains("offSet"));

		// adjustOffset takes a code: 0 adds 500 ms, 1 subtracts 500 ms and 2 resets to 0. From
		// -500, two calls with 0 give 0 and then 500.
		l.adjustOffset(0);
		waitForSave(lrc, "[offSet=0]");
		l.adjustOffset(0);
		assertEquals(500, l.offsetMs);
		assertEquals("[offSet=500]\n[00:01.00]one\n[00:02.00]two\n", waitForSave(lrc, "[offSet=500]"));
		l.adjustOffset(2); // reset
		assertEquals(0, l.offsetMs);
		assertEquals("[offSet=0]\n[00:01.00]one\n[00:02.00]two\n", waitForSave(lrc, "[offSet=0]"));

		// a reloaded file carries the written offset
		l.adjustOffset(1);
		waitForSave(lrc, "[offSet=-500]");
		// Clearing the cache forces a fresh read from disk, so the offset must come from the file.
		LyricLoader.clearCache();
		assertEquals(-500, LyricLoader.getInstance(null).getLyric(t, null).offsetMs);

		Lyric empty = new Lyric(track("Offset song"));
		empty.adjustOffset(0); // nothing parsed: nothing changes or is written
		assertEquals(0, empty.offsetMs);
		assertTrue(AppBoot.read(lrc).startsWith("[offSet=-500]"));
	}

	private static String waitForSave(File f, String head) {
		// Polls until the file starts with the head line and its newline, then returns the whole
		// content for an exact comparison.
		AppBoot.waitFor(f.getName() + " saved with " + head, () -> AppBoot.read(f).startsWith(head + "\n"));
		return AppBoot.read(f);
	}
}
