/*
 * Exercises My Music's local library under Robolectric, on silent WAV files written to external
 * storage before each test. setUp writes four files: three under Music and one under Other. Each
 * test either saves these files straight to the database with save or finds them through the scan
 * guide's full or folder scan. It then drives the home list, the library tabs, track lists and row
 * menus through taps, and polls for the outcome. Most checks go through AppBoot.waitFor because
 * loading, scanning and playback finish later, and row texts are compared in the quoted,
 * space-separated form that AppBoot.texts produces.
 */
package com.weltetia.app.music.mymusic.browse;

import static com.weltetia.app.music.AppBoot.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.media.musicplayer.MusicUtils;
import com.android.media.musicplayer.Tag;
import com.android.media.musicplayer.TagUtil;
import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.data.LocalTrackReader;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.ui.AlphaView;
import com.weltetia.app.music.mymusic.bean.MusicKey;
import com.weltetia.app.music.mymusic.bean.NameEntry;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.mymusic.media.PlaylistEntityTable;
import com.weltetia.app.music.mymusic.media.PlaylistManager;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.PullDownListView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The library jobs of My Music (tab 0), from the launcher, on tiny WAV files in external storage. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {
	/**
	 * A static field keeps this logger reachable; java.util.logging holds loggers weakly, so a
	 * level set on a logger that gets collected would be lost.
	 */
	private static final Logger TAGGER = Logger.getLogger("org.jaudiotagger");
	File root;
	JDActivity main;

	@Before
	public void setUp() throws Exception {
		// Level OFF drops every record sent to this logger and to the loggers below it.
		TAGGER.setLevel(Level.OFF);
		root = Environment.getExternalStorageDirectory();
		// The files last 70, 65, 5 and 90 seconds. short.wav has no tags, so it is listed under
		// its file name, and zeta.wav alone sits under Other, which gives two folders.
		wav(new File(root, "Music/beta.wav"), 70, "Banana", "Bob", "First");
		wav(new File(root, "Music/alpha.wav"), 65, "Apple", "Ann", "First");
		wav(new File(root, "Music/short.wav"), 5, null, null, null);
		wav(new File(root, "Other/zeta.wav"), 90, "Zebra", "Ann", "Second");
	}

	/** A silent 8-bit mono WAV of the given length (100 samples a second), tagged when a title is given. */
	static File wav(File f, int seconds, String title, String artist, String album) throws Exception {
		f.getParentFile().mkdirs();
		// At 100 one-byte samples a second the data takes 100 * seconds bytes; for example, 70
		// seconds gives 7000 bytes and a RIFF size of 7036.
		int n = 100 * seconds;
		try (DataOutputStream o = new DataOutputStream(new FileOutputStream(f))) {
			o.writeBytes("RIFF");
			// DataOutputStream writes big-endian, so each int is byte-reversed to get WAV's
			// little-endian order; the RIFF size counts the 36 header bytes that follow it plus
			// the data.
			o.writeInt(Integer.reverseBytes(36 + n));
			o.writeBytes("WAVEfmt ");
			// The fmt chunk is 16 bytes long.
			o.writeInt(Integer.reverseBytes(16));
			o.writeInt(Integer.reverseBytes(0x10001)); // PCM, mono
			// Sample rate 100 and byte rate 100, because each sample is a single byte.
			o.writeInt(Integer.reverseBytes(100));
			o.writeInt(Integer.reverseBytes(100));
			o.writeInt(Integer.reverseBytes(0x80001)); // block 1, 8 bits
			o.writeBytes("data");
			// The data chunk's size n is followed by n zero bytes.
			o.writeInt(Integer.reverseBytes(n));
			o.write(new byte[n]);
		}
		// The tags go into the finished file through its path, so the header and data must already
		// be written.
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
		// button_home opens My Music, and the idle lets its page and list load.
		main.findViewById(R.id.button_home).performClick();
		AppBoot.idle(1000);
		return main;
	}

	/** The page on top of the main screen's stack. */
	MyPage top() {
		return AppBoot.top(main);
	}

	/** The shown view with this id, the last one drawn. */
	static View find(Activity a, int id) {
		// Gives null when no shown view has the id, which the VIP badge check relies on.
		return AppBoot.byId(a.getWindow().getDecorView(), id);
	}

	/** The path of the track playing. */
	static String playing() {
		try {
			// getPath declares a checked exception, which is wrapped in AssertionError so the
			// helper can be called inside waitFor's lambdas.
			return MusicUtils.sService.getPath();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the list's row at the position holds the track with this title. */
	static void at(ListView list, int position, String title) {
		// The count is checked first, so getItemAtPosition is never asked for a row past the end,
		// and the instanceof check skips rows that are not tracks.
		AppBoot.waitFor(title + " at row " + position, () -> list.getCount() > position
				&& list.getItemAtPosition(position) instanceof MusicTrack && title.equals(((MusicTrack) list.getItemAtPosition(position)).title));
	}

	/** Waits until the page on top is a track list of this many songs. */
	PlaylistDetailPage detail(int songs) {
		// The adapter can still be null while the page loads, hence the null check before
		// getCount.
		AppBoot.waitFor("a list of " + songs + " songs", () -> top() instanceof PlaylistDetailPage && ((PlaylistDetailPage) top()).adapter != null && ((PlaylistDetailPage) top()).adapter.getCount() == songs);
		return (PlaylistDetailPage) top();
	}

	/** Runs the full scan from the library's add button: guide, full scan, back. Returns the scan's texts. */
	String fullScan() throws Exception {
		find(main, R.id.imgBtn_1).performClick();
		// next returns the activity that main started, here the scan guide.
		Activity guide = AppBoot.next(main);
		find(guide, R.id.btn_full_scan).performClick();
		AppBoot.waitFor("the scan's end", () -> texts(guide.getWindow().getDecorView()).contains("扫描结束"));
		// The texts are read before the cancel button is tapped, because that tap finishes the
		// guide.
		String shown = texts(guide.getWindow().getDecorView());
		find(guide, R.id.cancelButton).performClick();
		assertTrue(guide.isFinishing());
		return shown;
	}

	/** Saves a file's track as an opened file is saved (tags read by LocalTrackReader). */
	MusicTrack save(String path) {
		MusicTrack t = LocalTrackReader.readTrack(new File(root, path));
		// The database id is stored back in the track so that later bookmark and playlist calls
		// refer to the saved row.
		t.id = MusicDatabase.saveTrack(main, t);
		return t;
	}

	/** The texts of the adapter's row at a position. */
	static String row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so the texts match its current
		// data.
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** Opens the library browser (row 1 of My Music). */
	LocalMusicTabPage library() throws Exception {
		((PullDownListView) find(main, R.id.list)).listView.performItemClick(null, 1, 1);
		// Idles a second so the library page and its tabs are on top before the cast.
		AppBoot.idle(1000);
		return (LocalMusicTabPage) top();
	}

	@Test
	public void homeShowsRowsWithCountsAndSignIn() throws Exception {
		// The server is started here because the test later marks a card paid on it and signs in.
		AppBoot.startServer();
		AppBoot.waitFor("this JVM's own server, on which the test sets a card paid", () -> AppBoot.server != null);
		boot();
		ListView list = ((PullDownListView) find(main, R.id.list)).listView;
		assertTrue(texts(list).contains("登录/注册"));
		assertEquals(null, find(main, R.id.img_3)); // no VIP badge
		MyPage home = top();
		// The tap is dispatched through the window at the header text's position plus 2 pixels, so
		// it lands inside that view as a real touch would.
		int[] at = new int[2];
		AppBoot.find(list, "登录/注册").getLocationInWindow(at); // a tap on the header's words
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 2, at[1] + 2, 0));
		AppBoot.waitFor("the list to end the tap", () -> (int) AppBoot.field(list, "mTouchMode") == -1); // a row's click has run
		// Tapping the header's words opens no page and does not finish the activity.
		assertEquals(home, top());
		assertFalse(main.isFinishing());
		MusicTrack apple = save("Music/alpha.wav");
		MusicTrack banana = save("Music/beta.wav");
		PlaylistManager.setBookmarked(main, true, apple);
		playlist("Road", apple, banana);
		AppBoot.waitFor("Road on My Music", () -> list.getAdapter().getCount() == 9 && row(list, 7).equals(" \"Road\" \"2首歌曲\"")); // header, six rows, Road, footer
		// The latest dialog is remembered so the test can show that a long press on the title row
		// opens no new one.
		Dialog shown = ShadowDialog.getLatestDialog();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 6, 6); // the title row
		assertTrue("no menu for the title row", shown == ShadowDialog.getLatestDialog());
		assertTrue("Road's menu takes the long press", list.getOnItemLongClickListener().onItemLongClick(list, null, 7, 7));
		ShadowDialog.getLatestDialog().dismiss();
		// Row 1 counts the two saved songs, and row 3 counts the one bookmarked song.
		assertEquals(" \"全部音乐\" \"2首歌曲\"", row(list, 1));
		assertEquals(" \"我的最爱\" \"1首歌曲\"", row(list, 3));
		AppBoot.server.setPaid("test", "k10"); // a monthly listen card (test code only)
		// Signing in as "test" while the card is paid turns the header into the VIP form, with the
		// img_3 badge.
		UserHelper.login("test", "test123", (ok, finish, msg) -> { });
		AppBoot.waitFor("the VIP header", () -> texts(list).contains("畅听VIP"));
		assertTrue(texts(list), texts(list).contains(" \"test\" \"畅听VIP\""));
		assertTrue(find(main, R.id.img_3) != null); // the VIP badge
		// Road's row still opens its two-song list after the header has changed.
		list.performItemClick(null, 7, 7);
		detail(2);
	}

	@Test
	public void fullScanReadsTheMediaStoresFolders() throws Exception {
		boot();
		LocalMusicTabPage library = library();
		String scan = fullScan();
		// The full scan finds all four files, short.wav included, because no length filter is set
		// in this test.
		assertTrue(scan, scan.contains("4首歌曲") && scan.contains("扫描结束"));
		AppBoot.waitFor("the list reloaded on the scan's notice", () -> ((AllMusicPage) library.pages.get(0)).adapter != null && ((AllMusicPage) library.pages.get(0)).adapter.getCount() == 4);
		MusicTrack zebra = MusicDatabase.findByPath(main, new File(root, "Other/zeta.wav").getPath());
		assertEquals("Zebra", zebra.title);
		assertEquals("Ann", zebra.artist);
		// The duration is read in seconds: 9000 data bytes at 100 bytes a second.
		assertEquals(90, zebra.duration);
		// Four rows match type = 0, one for each scanned file.
		assertEquals(4, MusicDatabase.count(main, "*", "type = 0"));
	}

	static final String[] FILES = { "Music/beta.wav", "Music/alpha.wav", "Music/short.wav", "Other/zeta.wav" };

	/**
	 * Joins the tracks' titles with single spaces, for example "Apple Zebra".
	 */
	static String titles(Vector items) {
		StringBuilder sb = new StringBuilder();
		for (Object o : items)
			sb.append(((MusicTrack) o).title).append(' ');
		return sb.toString().trim();
	}

	/** The position of the folder row showing this name. */
	static int index(ListView list, String name) {
		// ItemKey.path holds the name shown in the folder list; a name not found fails the test
		// with that name as the message.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(((ItemKey) list.getAdapter().getItem(i)).path))
				return i;
		throw new AssertionError(name);
	}

	@Test
	public void folderScanScansTickedFoldersAndFiles() throws Exception {
		boot();
		library();
		find(main, R.id.imgBtn_1).performClick();
		Activity guide = AppBoot.next(main);
		find(guide, R.id.btn_folder_scan).performClick();
		AppBoot.idle(1000);
		ListView list = (ListView) find(guide, R.id.listview);
		// Ticks Other as a whole, then opens Music, which lists its three WAV files.
		list.getAdapter().getView(index(list, "Other"), null, list).findViewById(R.id.checkbox).performClick();
		list.performItemClick(null, index(list, "Music"), 0);
		assertEquals(3, list.getAdapter().getCount());
		// Inside Music only alpha.wav is ticked, so the scan takes Apple plus the one file under
		// Other.
		list.getAdapter().getView(index(list, "alpha.wav"), null, list).findViewById(R.id.checkbox).performClick();
		find(guide, R.id.folderscan_to_parent).performClick();
		assertTrue(((ItemKey) list.getAdapter().getItem(index(list, "Other"))).selected); // ticks kept
		find(guide, R.id.scan).performClick();
		AppBoot.waitFor("the scan's end", () -> texts(guide.getWindow().getDecorView()).contains("扫描结束"));
		assertTrue(texts(guide.getWindow().getDecorView()).contains("2首歌曲"));
		assertEquals("Apple Zebra", titles(MusicDatabase.getAllTracks(main)));
	}

	@Test
	public void libraryTabsOpenTheirTrackLists() throws Exception {
		boot();
		// Saves all four files directly, without a scan, so that every tab has data.
		for (String f : FILES)
			save(f);
		LocalMusicTabPage library = library();
		AppBoot.waitFor("all songs", () -> ((AllMusicPage) library.pages.get(0)).adapter != null && ((AllMusicPage) library.pages.get(0)).adapter.getCount() == 4);
		// All songs are ordered by title, and short.wav, which has no title tag, is listed by its
		// file name.
		assertEquals("Apple Banana short.wav Zebra", titles(((AllMusicPage) library.pages.get(0)).adapter.getItems()));
		// The indicator's first child holds the tab views, and tapping child n switches the
		// library to page n.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) find(main, R.id.content_indicator)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		MusicListFragment albums = (MusicListFragment) library.pages.get(1);
		AppBoot.waitFor("three albums", () -> albums.albumAdapter != null && albums.albumAdapter.getCount() == 3);
		int first = 0;
		// The test does not assume an album order, so the loop finds the row titled "First".
		while (!"First".equals(((MusicKey) albums.albumAdapter.getItem(first)).title))
			first++;
		albums.listView.performItemClick(null, first, 0);
		// First holds the two Music tracks, alpha and beta.
		detail(2);
		AppBoot.back(main);
		tabs.getChildAt(2).performClick();
		SingerPage singers = (SingerPage) library.pages.get(2);
		AppBoot.waitFor("three singers", () -> singers.adapter != null && singers.adapter.getCount() == 3);
		// Ann, the artist of Apple and Zebra, sorts first among the three singers.
		assertEquals("Ann", ((NameEntry) singers.adapter.getItem(0)).title);
		singers.listView.performItemClick(null, 0, 0);
		assertEquals("Apple Zebra", titles(detail(2).adapter.getItems()));
		AppBoot.back(main);
		tabs.getChildAt(3).performClick();
		LocalMusicPage folders = (LocalMusicPage) library.pages.get(3);
		AppBoot.waitFor("two folders", () -> folders.adapter != null && folders.adapter.getCount() == 2);
		// Column 1 of the folder cursor holds the folder path; Other's row opens a list of one
		// song.
		int other = ((Cursor) folders.adapter.getItem(0)).getString(1).endsWith("Other") ? 0 : 1;
		folders.listView.performItemClick(null, other, 0);
		detail(1);
	}

	/** Makes a playlist holding the given tracks, as the new-playlist dialog and the add page do. */
	int playlist(String name, MusicTrack... tracks) {
		// insertPlaylist returns a content Uri whose last segment is the new playlist's id.
		int id = (int) ContentUris.parseId(PlaylistEntityTable.insertPlaylist(main, name));
		Vector<MusicTrack> songs = new Vector<MusicTrack>();
		for (MusicTrack t : tracks)
			songs.add(t);
		PlaylistManager.addToPlaylist(main, songs, id);
		// Notifies the playlists Uri so that pages watching it, such as the My Music list, reload
		// and show the new playlist.
		main.getContentResolver().notifyChange(PlaylistEntityTable.playlistsUri, null);
		return id;
	}

	ListView homeList() {
		return ((PullDownListView) find(main, R.id.list)).listView;
	}

	@Test
	public void trackListPlaysEditsAndAddsSongs() throws Exception {
		// The shadow player reports a 70-second length for every source, so playback can start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(70000, 0));
		boot();
		MusicTrack apple = save("Music/alpha.wav");
		MusicTrack banana = save("Music/beta.wav");
		save("Other/zeta.wav");
		playlist("Road", apple, banana);
		AppBoot.waitFor("Road on My Music", () -> homeList().getAdapter().getCount() == 9);
		// Row 7 is Road, after the header and the six fixed rows.
		homeList().performItemClick(null, 7, 7);
		PlaylistDetailPage detail = detail(2);
		// Waits until Banana is at row 1 before clicking that row, so the click plays that track.
		at((ListView) find(main, R.id.listView_1), 1, "Banana");
		((ListView) find(main, R.id.listView_1)).performItemClick(null, 1, 0);
		AppBoot.waitFor("Banana playing", () -> banana.path.equals(playing()));
		find(main, R.id.btn_2).performClick(); // play all, shuffled
		AppBoot.idle(0);
		assertEquals(2, MusicUtils.sService.getQueue().length);
		assertTrue(MusicUtils.sService.getShuffleMode() != 0);
		find(main, R.id.btn_1).performClick(); // edit
		// The edit page opens as its own activity, lists the playlist's two songs and is finished
		// straight away.
		Activity edit = AppBoot.next(main);
		assertEquals(2, ((ListView) find(edit, R.id.ListView01)).getAdapter().getCount());
		edit.finish();
		find(main, R.id.imgBtn_1).performClick(); // add songs
		Activity add = AppBoot.next(main);
		// The add page lists all three saved songs, Zebra among them.
		AppBoot.waitFor("the three songs to add", () -> find(add, R.id.listview) != null && ((ListView) find(add, R.id.listview)).getAdapter().getCount() == 3);
		ListView songs = (ListView) find(add, R.id.listview);
		int zebra = 0;
		while (!"Zebra".equals(((MusicTrack) songs.getAdapter().getItem(zebra)).title))
			zebra++;
		// A freshly built row view is passed as the clicked view, together with Zebra's position.
		songs.performItemClick(songs.getAdapter().getView(zebra, null, songs), zebra, 0);
		find(add, R.id.done_entry).performClick();
		assertTrue(add.isFinishing());
		// done_entry closes the add page, and the detail list grows to three songs with Zebra
		// last.
		AppBoot.waitFor("the added song listed", () -> detail.adapter.getCount() == 3);
		assertEquals("Apple Banana Zebra", titles(detail.adapter.getItems()));
	}

	@Test
	public void rowOptionsFavouriteAddRingtoneAndDelete() throws Exception {
		boot();
		MusicTrack apple = save("Music/alpha.wav");
		save("Music/beta.wav");
		// Makes an empty playlist, Road, for the add-to-playlist step.
		playlist("Road");
		AllMusicPage all = (AllMusicPage) library().pages.get(0);
		ListView list = all.listView;
		at(list, 1, "Apple");
		// A long press on Apple's row expands its option buttons.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1); // Apple
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.expandOptions).getVisibility());
		// AdapterNameText02 toggles the bookmark, so a second tap clears it again.
		row.findViewById(R.id.AdapterNameText02).performClick();
		assertTrue(PlaylistManager.isBookmarked(main, apple.id));
		list.getAdapter().getView(1, null, list).findViewById(R.id.AdapterNameText02).performClick();
		assertFalse(PlaylistManager.isBookmarked(main, apple.id)); // toggled back
		// AdapterNameText03 opens the playlist picker; item 1 there is Road, and picking it
		// returns to the library.
		list.getAdapter().getView(1, null, list).findViewById(R.id.AdapterNameText03).performClick();
		AppBoot.waitFor("the playlists", () -> top() instanceof PlaylistPage && ((PlaylistPage) top()).adapter.getCount() > 1);
		assertEquals("Road", ((ContentValues) ((PlaylistPage) top()).adapter.getItem(1)).getAsString("name"));
		((ListView) find(main, R.id.listView_1)).performItemClick(null, 1, 0);
		AppBoot.waitFor("the library again", () -> top() instanceof LocalMusicTabPage);
		assertEquals(all, ((LocalMusicTabPage) top()).pages.get(0));
		// The playlist queried as id 3 holds only Apple.
		assertEquals("Apple", titles(PlaylistManager.querySongs(main, "playlist_id=3", null)));
		list.getAdapter().getView(1, null, list).findViewById(R.id.AdapterNameText04).performClick();
		// AdapterNameText04 makes the track the default ringtone.
		assertTrue(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE) != null);
		at(list, 2, "Banana");
		list.getAdapter().getView(2, null, list).findViewById(R.id.AdapterNameText05).performClick(); // Banana, file kept
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.alert_container_left)).getChildAt(0).performClick();
		at(list, 1, "Apple");
		list.getAdapter().getView(1, null, list).findViewById(R.id.AdapterNameText05).performClick(); // Apple, file too
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Ticking btn_checkbox before confirming deletes the file as well, as the last two asserts
		// check.
		dialog.findViewById(R.id.btn_checkbox).performClick();
		((ViewGroup) dialog.findViewById(R.id.alert_container_left)).getChildAt(0).performClick();
		AppBoot.waitFor("the list emptied", () -> all.adapter != null && all.adapter.getCount() == 0);
		assertTrue(new File(root, "Music/beta.wav").exists());
		assertFalse(new File(root, "Music/alpha.wav").exists());
	}

	@Test
	public void favouritesAndRecentAreFilledByPlays() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(70000, 0));
		boot();
		MusicTrack apple = save("Music/alpha.wav");
		MusicTrack banana = save("Music/beta.wav");
		// Only Banana is bookmarked, so the favourites list should hold it alone.
		PlaylistManager.setBookmarked(main, true, banana);
		AllMusicPage all = (AllMusicPage) library().pages.get(0);
		at(all.listView, 1, "Apple");
		all.listView.performItemClick(null, 1, 0);
		AppBoot.waitFor("Apple playing", () -> apple.path.equals(playing()));
		at(all.listView, 2, "Banana");
		all.listView.performItemClick(null, 2, 0);
		AppBoot.waitFor("Banana playing", () -> banana.path.equals(playing()));
		AppBoot.back(main);
		ListView home = homeList();
		// Row 4 counts recent plays and row 3 counts favourites.
		AppBoot.waitFor("two recent plays", () -> row(home, 4).equals(" \"最近播放\" \"2首歌曲\""));
		home.performItemClick(null, 4, 4);
		assertEquals("Banana Apple", titles(detail(2).adapter.getItems())); // last played first
		AppBoot.back(main);
		home.performItemClick(null, 3, 3);
		assertEquals("Banana", titles(detail(1).adapter.getItems()));
	}

	@Test
	public void scanSkipsShortTracksAndExcludedFolders() throws Exception {
		boot();
		save("Music/short.wav");
		save("Other/zeta.wav");
		// A folder whose name has an apostrophe is saved into, then listed among the excluded
		// folders alongside Other.
		wav(new File(root, "Bob's/eta.wav"), 90, "Eta", "Ann", "Second"); // an apostrophe in a folder's name
		save("Bob's/eta.wav");
		// import_60_seconds is expected to drop short.wav (5 seconds). import_not_folder lists the
		// folders to skip, separated by commas, here with a blank entry between them.
		main.getSharedPreferences("jd_setting", Context.MODE_PRIVATE).edit().putBoolean("import_60_seconds", true)
				.putString("import_not_folder", new File(root, "Other") + ",  ," + new File(root, "Bob's")).commit();
		library();
		String scan = fullScan();
		// Only alpha and beta remain: short.wav is too short, and the other two files lie in
		// excluded folders, so all three saved rows are removed as well.
		assertTrue(scan, scan.contains("2首歌曲"));
		assertEquals("Apple Banana", titles(MusicDatabase.getAllTracks(main))); // earlier rows dropped too
	}

	@Test
	public void allSongsAreSortedByPinyinWithALetterBar() throws Exception {
		boot();
		// Saves 26 one-second tracks, from Z song down to A song, in reverse order so that the
		// sort cannot just follow insertion order.
		for (char c = 'Z'; c >= 'A'; c--) {
			MusicTrack t = new MusicTrack();
			t.title = c + " song";
			t.artist = "Ann";
			t.path = wav(new File(root, "Many/" + c + ".wav"), 1, null, null, null).getPath();
			t.remark = new File(t.path).getParent();
			MusicDatabase.saveTrack(main, t);
		}
		save("Music/short.wav");
		// The title 北京 sorts by its pinyin and lands between B song and C song.
		MusicTrack beijing = new MusicTrack();
		beijing.title = "北京";
		beijing.path = wav(new File(root, "Many/bj.wav"), 1, null, null, null).getPath();
		beijing.remark = new File(beijing.path).getParent();
		MusicDatabase.saveTrack(main, beijing);
		AllMusicPage all = (AllMusicPage) library().pages.get(0);
		// The 26 letter tracks, short.wav and 北京 make 28.
		AppBoot.waitFor("all 28 songs", () -> all.adapter != null && all.adapter.getCount() == 28);
		String titles = titles(all.adapter.getItems());
		assertTrue(titles, titles.startsWith("A song B song 北京 C song") && titles.contains("R song S song short.wav T song"));
		AlphaView bar = (AlphaView) find(main, R.id.alpha_view);
		// The touch's y is the middle of slot 19 out of 27 equal slots, where "T" is expected; for
		// a 540-pixel bar, 540 * 19.5 / 27 = 390.
		float t = bar.getHeight() * 19.5f / 27; // "T"
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, t, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, t, 0));
		AppBoot.idle(100);
		ListView list = all.listView;
		// The touch scrolls the list so that T song is the first visible row.
		assertEquals("T song", ((MusicTrack) list.getItemAtPosition(list.getFirstVisiblePosition())).title);
	}

	@Test
	public void mistakesGetTheAnswersTheCodeGives() throws Exception {
		boot();
		AllMusicPage all = (AllMusicPage) library().pages.get(0);
		save("Music/alpha.wav");
		AppBoot.waitFor("the saved song listed", () -> all.adapter != null && all.adapter.getCount() == 1);
		// The file is deleted after it was saved, so the row stays listed while its file is gone.
		new File(root, "Music/alpha.wav").delete();
		all.listView.performItemClick(null, 1, 0);
		AppBoot.idle(0);
		assertTrue(texts(main.getWindow().getDecorView()).contains("该歌曲不存在"));
		// The failed click leaves nothing playing.
		assertEquals(null, MusicUtils.sService.getPath());
		// The notice on the media Uri makes the page read its rows again.
		main.getContentResolver().notifyChange(MediaEntityTable.mediaUri, null);
		AppBoot.waitFor("the empty library", () -> AppBoot.byId((View) all.listView.getParent().getParent(), R.id.error_text) != null); // reading drops the row whose file is gone
		View empty = AppBoot.byId((View) all.listView.getParent().getParent(), R.id.error_text);
		assertEquals("暂无数据", ((TextView) empty).getText().toString());
		((View) empty.getParent()).performClick(); // the empty library opens the scan guide
		Activity guide = AppBoot.next(main);
		// With storage removed, the full scan is refused with a message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		find(guide, R.id.btn_full_scan).performClick();
		AppBoot.idle(0);
		assertTrue(texts(guide.getWindow().getDecorView()).contains("找不到存储卡，无法扫描"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		find(guide, R.id.btn_folder_scan).performClick();
		AppBoot.idle(1000);
		// The folder scan refuses to start and asks for a folder to be chosen.
		find(guide, R.id.scan).performClick(); // nothing ticked
		AppBoot.idle(0);
		assertTrue(texts(guide.getWindow().getDecorView()).contains("请选中要扫描的文件夹"));
	}
}
