/*
 * Reads an audio file's header and tags through jaudiotagger into a Tag, and writes three text
 * fields back. read catches every failure, so fields it did not reach keep their defaults (null or
 * 0) and a half-read file gives a partly filled Tag. write lets failures reach the caller and sets
 * only fields that are not null. number and channels turn the library's text values into ints.
 */
package com.android.media.musicplayer;

import com.weltetia.app.music.lib.util.Logger;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;

/**
 * Reads and writes audio file tags with jaudiotagger.
 */
public class TagUtil {
	private static final String TAG = "TagUtil";

	/** Never null: a file that cannot be read gives an empty Tag. */
	public static Tag read(String path, boolean withCover) {
		Tag tag = new Tag();
		try {
			AudioFile file = AudioFileIO.read(new File(path));
			AudioHeader header = file.getAudioHeader();
			if (header != null) {
				tag.seconds = header.getTrackLength();
				// getBitRateAsNumber gives a long; the cast narrows it to the int field.
				tag.bitrate = (int) header.getBitRateAsNumber();
				tag.sampleRate = header.getSampleRateAsNumber();
				tag.channels = channels(header.getChannels());
			}
			org.jaudiotagger.tag.Tag t = file.getTag();
			if (t != null) {
				tag.title = t.getFirst(FieldKey.TITLE);
				tag.artist = t.getFirst(FieldKey.ARTIST);
				tag.album = t.getFirst(FieldKey.ALBUM);
				tag.description = t.getFirst(FieldKey.SUBTITLE);
				tag.genre = t.getFirst(FieldKey.GENRE);
				tag.comment = t.getFirst(FieldKey.COMMENT);
				tag.year = number(t.getFirst(FieldKey.YEAR));
				tag.track = number(t.getFirst(FieldKey.TRACK));
				// Without withCover, defaultCover stays null even when the file has artwork.
				if (withCover) {
					Artwork artwork = t.getFirstArtwork();
					if (artwork != null) {
						tag.defaultCover = artwork.getBinaryData();
					}
				}
			}
		} catch (Exception e) {
			Logger.warn(TAG, "read " + path + ": " + e);
		}
		return tag;
	}

	/** Writes title, artist and album, leaving the other tags as they are. */
	public static void write(String path, Tag tag) throws Exception {
		AudioFile file = AudioFileIO.read(new File(path));
		// Creates the file's default tag type when it has none, so writing also works on an
		// untagged file.
		org.jaudiotagger.tag.Tag t = file.getTagOrCreateAndSetDefault();
		if (tag.title != null) {
			t.setField(FieldKey.TITLE, tag.title);
		}
		if (tag.artist != null) {
			t.setField(FieldKey.ARTIST, tag.artist);
		}
		if (tag.album != null) {
			t.setField(FieldKey.ALBUM, tag.album);
		}
		// The changes reach the file only here; a failure before this saves nothing.
		file.commit();
	}

	/** Leading digits of a value such as "2009-05-01" or "3/12"; 0 when there are none. */
	private static int number(String s) {
		int n = 0;
		// For "07" the loop gives 0*10+0=0, then 0*10+7=7; a leading space or sign gives 0.
		for (int i = 0; s != null && i < s.length() && Character.isDigit(s.charAt(i)); i++) {
			n = n * 10 + (s.charAt(i) - '0');
		}
		return n;
	}

	private static int channels(String s) {
		if (s == null) {
			return 0;
		}
		// Words are checked before digits, so "Joint Stereo" gives 2; text such as "6" falls
		// through to number and gives 6.
		if (s.contains("Mono")) {
			return 1;
		}
		if (s.contains("Stereo")) {
			return 2;
		}
		return number(s);
	}
}
