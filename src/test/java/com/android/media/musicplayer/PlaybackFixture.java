package com.android.media.musicplayer;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.mymusic.media.MusicDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test host for the playback tests: what the device gives (audio files on the card, a media player
 * that opens them) and a few look-ups into the views the user taps.
 */
public final class PlaybackFixture {
	private PlaybackFixture() {
	}

	/** Robolectric's MediaPlayer plays every source it is given as a 20 s track. */
	public static void mediaPlayerPlays() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(20000, 0));
	}

	/** A tiny WAV on the card, scanned into the media table as the scan would; returns its row. */
	public static MusicTrack localTrack(String title, String artist) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		File dir = new File(Environment.getExternalStorageDirectory(), "music");
		dir.mkdirs();
		File f = new File(dir, title + ".wav");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(wav());
		}
		MusicTrack t = new MusicTrack();
		t.path = f.getAbsolutePath();
		t.remark = dir.getAbsolutePath();
		t.displayName = f.getName();
		t.title = title;
		t.artist = artist;
		t.album = "Album of " + artist;
		t.duration = 20;
		t.id = MusicDatabase.saveTrack(ctx, t);
		return t;
	}

	/** 0.1 s of 8 kHz 8-bit mono silence. */
	static byte[] wav() {
		int n = 800;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.writeBytes("RIFF".getBytes());
		le(b, 36 + n, 4);
		b.writeBytes("WAVEfmt ".getBytes());
		le(b, 16, 4);
		le(b, 1, 2);
		le(b, 1, 2);
		le(b, 8000, 4);
		le(b, 8000, 4);
		le(b, 1, 2);
		le(b, 8, 2);
		b.writeBytes("data".getBytes());
		le(b, n, 4);
		for (int i = 0; i < n; i++) b.write(128);
		return b.toByteArray();
	}

	private static void le(ByteArrayOutputStream b, int v, int bytes) {
		for (int i = 0; i < bytes; i++) b.write(v >> (8 * i) & 0xff);
	}

	/** The service behind the bound binder. */
	public static MusicPlaybackService service() {
		return ((ServiceStub) MusicUtils.sService).mService.get();
	}

	/** Taps the list row that shows text. */
	public static void tapRow(View root, String text) {
		View row = AppBoot.find(root, text);
		if (row == null) throw new AssertionError("no row shows " + text);
		while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
		AdapterView list = (AdapterView) row.getParent();
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
	}
}
