package com.weltetia.app.music.mymusic.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentUris;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.media.musicplayer.Tag;
import com.android.media.musicplayer.TagUtil;
import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.data.LocalTrackReader;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.mymusic.media.PlaylistEntityTable;
import com.weltetia.app.music.mymusic.media.PlaylistManager;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.PullDownListView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The library jobs of My Music (tab 0), from the launcher, on tiny WAV files in external storage. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {
	private static final Logger TAGGER = Logger.getLogger("org.jaudiotagger");
	File root;
	JDActivity main;

	@Before
	public void setUp() throws Exception {
		TAGGER.setLevel(Level.OFF);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(host.MediaStoreProvider.class, MediaStore.AUTHORITY);
		root = Environment.getExternalStorageDirectory();
		wav(new File(root, "Music/beta.wav"), 70, "Banana", "Bob", "First");
		wav(new File(root, "Music/alpha.wav"), 65, "Apple", "Ann", "First");
		wav(new File(root, "Music/short.wav"), 5, null, null, null);
		wav(new File(root, "Other/zeta.wav"), 90, "Zebra", "Ann", "Second");
	}

	/** A silent 8-bit mono WAV of the given length (100 samples a second), tagged when a title is given. */
	static File wav(File f, int seconds, String title, String artist, String album) throws Exception {
		f.getParentFile().mkdirs();
		int n = 100 * seconds;
		try (DataOutputStream o = new DataOutputStream(new FileOutputStream(f))) {
			o.writeBytes("RIFF");
			o.writeInt(Integer.reverseBytes(36 + n));
			o.writeBytes("WAVEfmt ");
			o.writeInt(Integer.reverseBytes(16));
			o.writeInt(Integer.reverseBytes(0x10001)); // PCM, mono
			o.writeInt(Integer.reverseBytes(100));
			o.writeInt(Integer.reverseBytes(100));
			o.writeInt(Integer.reverseBytes(0x80001)); // block 1, 8 bits
			o.writeBytes("data");
			o.writeInt(Integer.reverseBytes(n));
			o.write(new byte[n]);
		}
		if (title != null) {
			Tag tag = new Tag();
			tag.title = title;
			tag.artist = artist;
			tag.album = album;
			TagUtil.write(f.getPath(), tag);
		}
		return f;
	}

	/** Boots to the main screen and opens My Music. */
	JDActivity boot() {
		main = AppBoot.boot();
		main.findViewById(R.id.tab_mymusic).performClick();
		AppBoot.idle(1000);
		return main;
	}

	/** The page on top of the main screen's stack. */
	MyPage top() throws Exception {
		Field f = JDActivity.class.getDeclaredField("playController");
		f.setAccessible(true);
		return ((com.weltetia.app.music.ui.RootPage) f.get(main)).getTopPage();
	}

	/** Waits for background work and the main looper. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 15; i++) {
			Thread.sleep(100);
			AppBoot.idle(300);
		}
	}

	/** Idles the main looper until the condition holds (at most 30 s). */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			AppBoot.idle(100);
		}
	}

	/** The shown view with this id, the last one drawn first. */
	static View find(View v, int id) {
		if (!v.isShown())
			return null;
		if (v.getId() == id)
			return v;
		if (v instanceof ViewGroup)
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				View r = find(((ViewGroup) v).getChildAt(i), id);
				if (r != null)
					return r;
			}
		return null;
	}

	static View find(Activity a, int id) {
		return find(a.getWindow().getDecorView(), id);
	}

	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		AppBoot.texts(v, sb);
		return sb.toString();
	}

	/** Runs the full scan from the library's add button: guide, full scan, back. Returns the scan's texts. */
	String fullScan() throws Exception {
		find(main, R.id.RightBtn).performClick();
		Activity guide = AppBoot.next(main);
		find(guide, R.id.btn_full_scan).performClick();
		waitFor(() -> texts(guide.getWindow().getDecorView()).contains("扫描结束"));
		String shown = texts(guide.getWindow().getDecorView());
		find(guide, R.id.cancelButton).performClick();
		assertTrue(guide.isFinishing());
		settle();
		return shown;
	}

	MyMusicPage home() throws Exception {
		return (MyMusicPage) top();
	}

	/** Saves a file's track as an opened file is saved (tags read by LocalTrackReader). */
	MusicTrack save(String path) {
		MusicTrack t = LocalTrackReader.readTrack(new File(root, path));
		t.id = MusicDatabase.saveTrack(main, t);
		return t;
	}

	/** The texts of the adapter's row at a position. */
	static String row(ListView list, int position) {
		StringBuilder sb = new StringBuilder();
		all(list.getAdapter().getView(position, null, list), sb);
		return sb.toString();
	}

	private static void all(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(" \"").append(((TextView) v).getText()).append('"');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				all(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Opens the library browser (row 1 of My Music). */
	LocalMusicPage2 library() throws Exception {
		((PullDownListView) find(main, R.id.list)).listView.performItemClick(null, 1, 1);
		AppBoot.idle(1000);
		return (LocalMusicPage2) top();
	}

	@Test
	public void homeShowsRowsWithCountsAndSignIn() throws Exception {
		boot();
		ListView list = ((PullDownListView) find(main, R.id.list)).listView;
		assertTrue(texts(list).contains("登录/注册"));
		assertEquals(null, find(main, R.id.img_3)); // no VIP badge
		MusicTrack apple = save("Music/alpha.wav");
		MusicTrack banana = save("Music/beta.wav");
		PlaylistManager.setBookmarked(main, true, apple);
		int road = (int) ContentUris.parseId(PlaylistEntityTable.insertPlaylist(main, "Road"));
		Vector<MusicTrack> songs = new Vector<MusicTrack>();
		songs.add(apple);
		songs.add(banana);
		PlaylistManager.addToPlaylist(main, songs, road);
		main.getContentResolver().notifyChange(PlaylistEntityTable.playlistsUri, null);
		settle();
		assertEquals(9, list.getAdapter().getCount()); // header, six rows, Road, footer
		assertEquals(" \"全部音乐\" \"2首歌曲\"", row(list, 1));
		assertEquals(" \"我的最爱\" \"1首歌曲\"", row(list, 3));
		assertEquals(" \"Road\" \"2首歌曲\"", row(list, 7));
		UserHelper.login("test", "test123", (ok, finish, msg) -> { });
		waitFor(() -> texts(list).contains("\"test\""));
		assertTrue(texts(list), texts(list).contains("\"test\""));
		list.performItemClick(null, 7, 7);
		AppBoot.idle(1000);
		settle();
		PlaylistDetailPage detail = (PlaylistDetailPage) top();
		assertEquals(2, detail.adapter.getCount());
	}

	@Test
	public void fullScanReadsTheMediaStoresFolders() throws Exception {
		boot();
		library();
		String scan = fullScan();
		assertTrue(scan, scan.contains("4首歌曲") && scan.contains("扫描结束"));
		MusicTrack zebra = MusicDatabase.findByPath(main, new File(root, "Other/zeta.wav").getPath());
		assertEquals("Zebra", zebra.title);
		assertEquals("Ann", zebra.artist);
		assertEquals(90, zebra.duration);
		assertEquals(4, MusicDatabase.count(main, "*", "type = 0"));
	}
}
