/*
 * Builds a MusicTrack for a local audio file from the file's attributes and the tag data TagUtil
 * reads from its absolute path. A missing title falls back to the file name, and a missing artist
 * or album falls back to the "<未知>" placeholder. As a side effect it writes the tag's default
 * cover into ImageFileCache under hashed names derived from the album and the artist. hasValue
 * keeps the placeholder from producing cache entries.
 */
package com.weltetia.app.music.data;

import android.text.TextUtils;

import com.android.media.musicplayer.Tag;
import com.android.media.musicplayer.TagUtil;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.util.ImageFileCache;

import java.io.File;

public final class LocalTrackReader {

	public static MusicTrack readTrack(File file) {
		MusicTrack track = new MusicTrack();
		track.path = file.getAbsolutePath();
		Tag tag = TagUtil.read(track.path, true);

		track.remark = "";
		track.displayName = file.getName();
		track.size = file.length();
		// lastModified is in milliseconds, so integer division stores whole seconds, e.g. 123456
		// ms becomes 123.
		track.dateModified = file.lastModified() / 1000L;
		track.title = TextUtils.isEmpty(tag.title) ? track.displayName : tag.title;
		track.duration = tag.seconds;
		track.artist = TextUtils.isEmpty(tag.artist) ? "<未知>" : tag.artist;
		track.album = TextUtils.isEmpty(tag.album) ? "<未知>" : tag.album;
		// remark is what the media table stores as _folder.
		track.remark = file.getParent();

		track.year = tag.year;
		track.trackNumber = tag.track;
		track.description = tag.description;
		track.genre = tag.genre;
		track.bitrate = tag.bitrate;
		track.sampleRate = tag.sampleRate;
		track.channels = tag.channels;
		track.comment = tag.comment;

		// The cache name is the hash of the absolute path cacheDir/"1_"+album, the same unhashed
		// path CoverBitmaps.showCover builds as its last cover fallback.
		if (hasValue(track.album)) {
			File f = new File(ImageFileCache.cacheDir, "1_" + track.album);
			ImageFileCache.saveBitmap(tag.defaultCover,
					ImageFileCache.cacheDir, ImageFileCache.hashFileName(f.getAbsolutePath()));
		}

		// The artist copy uses the "3_" prefix, so the same defaultCover can be written twice,
		// once per key.
		if (hasValue(track.artist)) {
			File f = new File(ImageFileCache.cacheDir, "3_" + track.artist);
			ImageFileCache.saveBitmap(tag.defaultCover,
					ImageFileCache.cacheDir, ImageFileCache.hashFileName(f.getAbsolutePath()));
		}

		return track;
	}

	/**
	 * Rejects both empty strings and the placeholder that readTrack substitutes for a missing
	 * artist or album.
	 */
	private static boolean hasValue(String str) {
		return !TextUtils.isEmpty(str) && !"<未知>".equals(str);
	}

}
