/*
 * Runs the playback jobs end to end under Robolectric. setUp registers four local tracks in a
 * fixed order and boots the main activity, and each test then drives the app by clicks and key
 * events. The tests read playback state through MusicUtils.sService and resolve titles through the
 * library. Every UI step is followed by AppBoot.idle or a polling waitFor, because song lists,
 * stream opening and lyric saving finish on background work or posted tasks. The online test signs
 * in against a local music server and always signs out in a finally block, leaving the user signed
 * out for later tests.
 */
package com.weltetia.app.music.play;

import static com.weltetia.app.music.AppBoot.find;
import static com.weltetia.app.music.AppBoot.read;
import static com.android.media.musicplayer.PlaybackFixture.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.media.musicplayer.IMusicPlaybackService;
import com.android.media.musicplayer.MediaAudio;
import com.android.media.musicplayer.MusicPlaybackService;
import com.android.media.musicplayer.MusicUtils;
import com.android.media.musicplayer.PlaybackFixture;
import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.download.DownloadEntity;
import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.lib.util.TimeUtil;
import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.mymusic.browse.PlaylistPage;
import com.weltetia.app.music.mymusic.media.PlaylistManager;
import com.weltetia.app.music.player.lyric.LrcView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.MusicServer;

/** The playback jobs, each from the launcher through the taps a user makes. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
	/**
	 * The main activity, booted fresh for each test; the helpers and tests reach screens, the mini
	 * player and the current item through it.
	 */
	private JDActivity main;

	@Before
	public void setUp() throws Exception {
		PlaybackFixture.mediaPlayerPlays();
		// Registration order sets the queue order Alpha, Beta, Gamma, 星河. The tests rely on it:
		// next from Alpha gives Beta, Gamma sits at index 2, and previous from Alpha wraps to 星河.
		PlaybackFixture.localTrack("Alpha", "Ann");
		PlaybackFixture.localTrack("Beta", "Bob");
		PlaybackFixture.localTrack("Gamma", "Cid");
		PlaybackFixture.localTrack("星河", "星河乐队"); // a song the lyric server knows
		main = AppBoot.boot();
	}

	/**
	 * Root of the main window, which the text searches walk.
	 */
	private View screen() {
		return main.getWindow().getDecorView();
	}

	/** My music → all music → taps the song: the list is queued and the song plays. */
	private void playFromAllMusic(String title) throws Exception {
		main.findViewById(R.id.button_home).performClick();
		// The rows and the song list appear only after background loading, so each tap waits for
		// its text first, or the tap would find nothing.
		waitFor("My Music's rows", () -> find(screen(), "全部音乐") != null);
		tapRow(screen(), "全部音乐");
		waitFor("the song list", () -> find(screen(), title) != null); // the list loads in the background
		tapRow(screen(), title);
		// One second of idle lets the service open the tapped song before its state is read.
		AppBoot.idle(1000);
	}

	private PlayActivity openPlayPage() {
		// The play status view starts PlayActivity. AppBoot.next returns that started activity,
		// and the idle lets its page fill in.
		main.findViewById(R.id.play_status_view).performClick();
		PlayActivity p = (PlayActivity) AppBoot.next(main);
		AppBoot.idle(1000);
		return p;
	}

	private static String current() throws Exception {
		// Maps the service's current media id back to the library item, so tests compare songs by
		// title.
		return MusicUtils.getMusicItem(RuntimeEnvironment.getApplication(),
				MusicUtils.sService.getAudioId().mediaId).title;
	}

	/** A tap on a play-page control, after the user waited out its 500 ms debounce (wall clock). */
	private static void click(PlayActivity p, View v) {
		// Zeroing playbackPosition before each tap lets back-to-back clicks in one test pass the
		// debounce described above; the 500 ms idle then lets the command run.
		p.playbackPosition = 0;
		v.performClick();
		AppBoot.idle(500);
	}

	/** The drawable resource an image view shows. */
	private static int drawable(ImageView v) {
		// Robolectric records the resource a drawable was created from, so icons can be compared
		// by R.drawable id.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playListFromListPage() throws Exception {
		// Tapping Beta queues the whole list of four local tracks and starts playback at Beta
		// rather than at the first row.
		playFromAllMusic("Beta");
		IMusicPlaybackService s = MusicUtils.sService;
		assertTrue(s.isPlaying());
		assertEquals(4, s.getQueue().length);
		assertEquals("Beta", current());

		// The shuffle-all row turns on normal shuffle without stopping playback.
		find(screen(), "随机播放全部").performClick();
		AppBoot.idle(1000);
		assertEquals(MusicPlaybackService.SHUFFLE_NORMAL, s.getShuffleMode());
		assertTrue(s.isPlaying());

		PlayActivity p = openPlayPage();
		// Five seconds of idle let the progress bar and time labels update before they are read.
		AppBoot.idle(5000);
		MyPlayPage page = p.playPage;
		assertNotNull(find(page.getContentLayout(), current()));
		assertNotNull(find(page.getContentLayout(), main.getCurrentMusicItem().artist));
		assertNotNull(((ImageView) page.findView(R.id.img_1)).getDrawable());
		assertTrue(p.controls.progressBar.getProgress() > 0);
		// Total time is 20000 ms formatted, the length the fixture's tracks report. The current
		// label must match the service position read at the same moment.
		assertEquals(TimeUtil.formatDuration(20000), p.controls.totalTimeText.getText().toString());
		assertEquals(TimeUtil.formatDuration(s.position()), p.controls.currentTimeText.getText().toString());
		// 3661000 ms is 61 minutes and 1 second; the formatter shows 61:01, with minutes past 59
		// and no separate hour field.
		assertEquals("an hour-long track keeps its hours", "61:01", TimeUtil.formatDuration(3661000));
	}

	@Test
	public void transport() throws Exception {
		playFromAllMusic("Alpha");
		PlayActivity p = openPlayPage();
		IMusicPlaybackService s = MusicUtils.sService;
		View bar = p.findViewById(R.id.layout_player_controller);

		// On the controller bar, img_3 toggles pause and play, img_4 goes to the next song and
		// img_2 to the previous one, as the titles checked after each tap show.
		click(p, bar.findViewById(R.id.img_3));
		assertFalse(s.isPlaying());
		click(p, bar.findViewById(R.id.img_3));
		assertTrue(s.isPlaying());
		click(p, bar.findViewById(R.id.img_4));
		assertEquals("Beta", current());
		click(p, bar.findViewById(R.id.img_2));
		assertEquals("Alpha", current());

		SeekBar progress = p.controls.progressBar;
		SeekBar.OnSeekBarChangeListener drag = shadowOf(progress).getOnSeekBarChangeListener();
		// Start, change and stop are called in the order a real drag produces, and the position is
		// read only after the stop. Progress 50 lands on 10000 ms, half of the 20000 ms track.
		drag.onStartTrackingTouch(progress);
		drag.onProgressChanged(progress, 50, true);
		drag.onStopTrackingTouch(progress);
		AppBoot.idle(0);
		assertEquals(10000, s.position());

		// a headset's stop key: the button receiver starts the service with the command
		Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
		// The media-button broadcast reaches the app's button receiver, which only asks to start
		// the service. Robolectric does not run that start, so the loop skips started-service
		// intents until one carries CMDNAME and delivers it by hand.
		main.sendBroadcast(button);
		AppBoot.idle(0);
		Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (command.getStringExtra(MusicPlaybackService.CMDNAME) == null)
			command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Running the stop command pauses playback and rewinds the position to 0.
		PlaybackFixture.service().onStartCommand(command, 0, 2);
		AppBoot.idle(0);
		assertFalse(s.isPlaying());
		assertEquals(0, s.position());

		// the main screen's mini player
		View mini = main.findViewById(R.id.mini_player_layout);
		// The mini player on the main screen drives the same service: play resumes, next shows
		// Beta in its track text, and previous returns to Alpha.
		mini.findViewById(R.id.play).performClick();
		AppBoot.idle(0);
		assertTrue(s.isPlaying());
		mini.findViewById(R.id.button_next).performClick();
		AppBoot.idle(500);
		assertEquals("Beta", ((TextView) mini.findViewById(R.id.track_text)).getText().toString());
		mini.findViewById(R.id.button_prev).performClick();
		AppBoot.idle(500);
		assertEquals("Alpha", current());
	}

	@Test
	public void playModeButtonCycles() throws Exception {
		// Gamma starts under the all-loop icon, the mode the cycle begins from.
		playFromAllMusic("Gamma");
		PlayActivity p = openPlayPage();
		IMusicPlaybackService s = MusicUtils.sService;
		ImageView mode = p.controls.cycleButton;
		assertEquals(R.drawable.play_all_loop, drawable(mode));

		// Each tap moves one step through three modes. All loop goes to shuffle (shuffle 1, repeat
		// 2), then to single loop (shuffle 0, repeat 1), then back to all loop; the fourth tap
		// shows that the cycle wraps.
		click(p, mode);
		assertEquals(R.drawable.play_shuff, drawable(mode));
		assertEquals(1, s.getShuffleMode());
		assertEquals(2, s.getRepeatMode());
		click(p, mode);
		assertEquals(R.drawable.play_single_loop, drawable(mode));
		assertEquals(0, s.getShuffleMode());
		assertEquals(1, s.getRepeatMode());
		click(p, mode);
		assertEquals(R.drawable.play_all_loop, drawable(mode));
		click(p, mode);
		assertEquals(R.drawable.play_shuff, drawable(mode));
	}

	/** Waits for a condition that may call the playback service. */
	private static void waitFor(String what, Callable<Boolean> done) {
		// Lets a condition call service methods that declare checked exceptions; any such
		// exception fails the test as an AssertionError carrying the cause.
		AppBoot.waitFor(what, () -> {
			try {
				return done.call();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/** A store song as the store's list pages make it (ProductInfo.toSongInfo) and play it on a tap. */
	private void tapStoreSong(String id, String name, double price) {
		// Only the fields the store list pages fill are set. A price above zero marks the song
		// paid, and playTrack queues the one converted song and plays it from index 0.
		ProductInfo info = new ProductInfo();
		info.skuId = id;
		info.name = name;
		info.brand = "store";
		info.price = price;
		info.paid = price > 0; // listenable
		info.lyricUrl = ""; // the order id, empty in store lists
		Vector songs = new Vector();
		songs.add(info.toSongInfo());
		DialogFactory.playTrack(main, songs, 0, null, null, true);
	}

	@Test
	public void onlineTracks() throws Exception {
		// a server this test may mark a song bought on: AppBoot's, or its own when another process
		// holds AppBoot's port (the app is then pointed at it)
		MusicServer server = AppBoot.server;
		// A null AppBoot.server means this test starts its own server. Port 0 lets the system pick
		// a free port, which is read back to build the host string.
		if (server == null) {
			server = MusicServer.start(0, null);
			String host = "127.0.0.1:" + server.port();
			ConfigManager.setHosts(host, host, host, host);
		}
		try {
			onlineTracks(server);
		} finally {
			UserHelper.logout(); // signed out again, as later tests expect
			// Only a server this test started is stopped and the host config reset; AppBoot's own
			// server stays up for the other tests.
			if (server != AppBoot.server) {
				ConfigManager.reset();
				server.stop();
			}
		}
	}

	private void onlineTracks(MusicServer server) throws Exception {
		IMusicPlaybackService s = MusicUtils.sService;
		tapStoreSong("m101", "远方", 0); // free: getFreeOnline
		waitFor("playing", () -> s.isPlaying());
		// The playing path holds /audio/m101-, so the stream address comes from the song's id.
		assertTrue(s.getPath().contains("/audio/m101-"));
		final boolean[] in = new boolean[1];
		// The login callback ORs its ok flag into a one-element array, which the lambda can write
		// and the wait can poll.
		UserHelper.login("test", "test123", (local, ok, msg) -> in[0] |= ok);
		waitFor("the sign-in", () -> in[0]);
		// m201 is marked bought for user test only after sign-in, so the next tap takes the bought
		// path instead of the free one.
		server.setPaid("test", "m201");

		tapStoreSong("m201", "晴天日记", 2); // bought: getFM
		waitFor("the bought song playing", () -> String.valueOf(s.getPath()).contains("/audio/m201-") && s.isPlaying());
		tapStoreSong("m501", "Paper Moon", 1.5); // neither free nor bought: the server refuses
		// The refused song still joins the queue, making three entries, while the service
		// broadcasts exactly one open failure with ERROR_URL, counted by failures().
		waitFor("the refused song's error", () -> failures() == 1);
		assertEquals(3, s.getQueue().length);

		PlayActivity p = openPlayPage();
		View bar = p.findViewById(R.id.layout_player_controller);
		// From the refused song, previous returns to the bought one and plays. Next then tries the
		// refused song again, and the play page shows its open-failed toast.
		click(p, bar.findViewById(R.id.img_2));
		waitFor("playing", () -> s.isPlaying());
		click(p, bar.findViewById(R.id.img_4));
		waitFor("the refused song's toast", () -> toast(p, "Paper Moon打开失败"));

		// a song of a bought album as the album page makes it (type 101, the album's order id):
		// the play page's download queues it with its lyric id and order id
		server.setPaid("test", "a2");
		// toSongInfo carries category into the lyric id and lyricUrl into the order id; the last
		// assertion reads them back from the download record as l202|p2.
		ProductInfo bought = new ProductInfo();
		bought.skuId = "m202";
		bought.name = "小雨";
		bought.failed = true;
		bought.category = "l202";
		bought.lyricUrl = "p2";
		Vector songs = new Vector();
		songs.add(bought.toSongInfo());
		DialogFactory.playTrack(main, songs, 0, null, null, true);
		waitFor("小雨 on the play page", () -> p.playPage.currentSong != null && "小雨".equals(p.playPage.currentSong.title));
		// The menu key opens the play-page menu, and its img_2 starts the download that queues the
		// record.
		p.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		p.playPage.findView(R.id.layout_menu).findViewById(R.id.img_2).performClick();
		DownloadEntity queued = DownloadDbManager.findByMusicId(p, "m202");
		assertEquals("l202|p2", queued.lrcId + "|" + queued.orderId);
	}

	/**
	 * Looks through every dialog Robolectric has shown, counting only those still showing, for a
	 * view with the given text.
	 */
	private static boolean dialogShows(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return true;
		return false;
	}

	/**
	 * Counts, among all broadcasts sent so far, the open failures whose error_type is ERROR_URL; a
	 * broadcast without that extra reads as 0 and is not counted.
	 */
	private static int failures() {
		int n = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (MusicPlaybackService.META_OPEN_FAILED.equals(i.getAction())
					&& i.getIntExtra("error_type", 0) == MusicPlaybackService.ERROR_URL) n++;
		return n;
	}

	@Test
	public void queuePanel() throws Exception {
		playFromAllMusic("Alpha");
		tapStoreSong("m101", "远方", 0); // an online song joins the queue
		waitFor("playing", () -> MusicUtils.sService.isPlaying());
		PlayActivity p = openPlayPage();
		MyPlayPage page = p.playPage;
		page.lastPosition = 0;
		page.findView(R.id.title_button_right).performClick();
		AppBoot.idle(1000);
		ListView list = page.playListPanel.listView;
		// Five rows: the four local tracks plus the online song, which joined at the end and plays
		// at index 4.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(4, page.playListPanel.adapter.getPlayingIndex());

		// Tapping a row in the panel switches playback, and the adapter's playing index follows to
		// Gamma's position, 2.
		tapRow(list, "Gamma");
		AppBoot.idle(1000);
		assertEquals("Gamma", current());
		assertEquals(2, page.playListPanel.adapter.getPlayingIndex());

		// the row's options: delete, confirmed
		View row = find(list, "Beta");
		while (row.getParent() != list) row = (View) row.getParent();
		// Each lookup first climbs from the text to the row that is a direct child of the list,
		// because the expand and delete controls are found from the row. The row is looked up
		// again after the expand, since the list may bind its views anew.
		row.findViewById(R.id.tapExpand).performClick();
		AppBoot.idle(0);
		row = find(list, "Beta");
		while (row.getParent() != list) row = (View) row.getParent();
		row.findViewById(R.id.AdapterNameText05).performClick();
		// The first child of the dialog's left button container is the button tapped to confirm
		// the delete.
		Dialog confirm = ShadowDialog.getLatestDialog();
		((ViewGroup) confirm.findViewById(R.id.alert_container_left)).getChildAt(0).performClick();
		AppBoot.idle(1000);
		// Deleting Beta, which sits before the playing Gamma, shrinks both the queue and the list
		// to four rows and leaves Gamma playing.
		assertEquals(4, MusicUtils.sService.getQueue().length);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(null, find(list, "Beta"));
		assertEquals("Gamma", current());
	}

	@Test
	public void lyrics() throws Exception {
		// The .lrc path comes from Alpha's library item, so the lyric is written where the page
		// will look before playback starts.
		MusicTrack alpha = MusicUtils.getMusicItem(main, new MediaAudio(
				new File(android.os.Environment.getExternalStorageDirectory(), "music/Alpha.wav").getPath()).mediaId);
		File lrc = new File(alpha.getLrcPath());
		lrc.getParentFile().mkdirs();
		// Three timed lines at 1, 5 and 10 s follow a title tag; the tag does not count as a line,
		// so three lines are expected.
		Files.write(lrc.toPath(), "[ti:Alpha]\n[00:01.00]one\n[00:05.00]two\n[00:10.00]three\n".getBytes(StandardCharsets.UTF_8));
		playFromAllMusic("Alpha");
		PlayActivity p = openPlayPage();
		MyPlayPage page = p.playPage;
		IMusicPlaybackService s = MusicUtils.sService;

		// the local .lrc, kept in step with playback
		assertEquals(3, page.lrcViewFirst.getLyric().lines.size());
		AppBoot.idle(7000); // the page re-syncs its lyric clock every 8 s
		// After 7 s of idle the lyric clock must be within 500 ms of the player's position.
		assertEquals(s.position(), page.lrcViewFirst.currentTime, 500);

		// dragging the full lyric seeks the player to the dragged time
		LrcView full = page.lrcViewSecond;
		// Pressing at y 400 and moving to 200 drags the lyric 200 px up. The seek goes to whatever
		// time the view scrolled to, so the check compares against the view's own currentTime
		// rather than a fixed number.
		long t = SystemClock.uptimeMillis();
		full.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		full.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
		full.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
		AppBoot.idle(0);
		assertEquals(full.currentTime, s.position());

		// the offset menu writes its shift into the .lrc
		p.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// img_1 moves the lyric 0.5 s earlier and saves offSet=500 at the top of the file. Two
		// taps on img_3 go 1 s back to -500, keeping the title tag after it, and img_2 resets to
		// 0.
		View offsets = page.findView(R.id.layout_menu_less);
		offsets.findViewById(R.id.img_1).performClick();
		assertTrue(toast(p, "提前了0.5秒"));
		waitFor("the offset +500 saved", () -> read(lrc).startsWith("[offSet=500]\n"));
		offsets.findViewById(R.id.img_3).performClick();
		offsets.findViewById(R.id.img_3).performClick();
		waitFor("the offset -500 saved", () -> read(lrc).startsWith("[offSet=-500]\n[ti:Alpha]"));
		offsets.findViewById(R.id.img_2).performClick();
		assertTrue(toast(p, "还原了"));
		waitFor("the offset 0 saved", () -> read(lrc).startsWith("[offSet=0]\n"));

		// a song without a .lrc gets its lyric from the server, which is saved
		click(p, p.findViewById(R.id.layout_player_controller).findViewById(R.id.img_2)); // back to 星河 (the last)
		// The fourth song has no local .lrc, so the page fetches one; the expected first line
		// identifies the server's lyric, and the same text must then be written to that song's lrc
		// path.
		waitFor("the server's lyric shown", () -> page.lrcViewFirst.getLyric() != null && "抬头看星河".equals(page.lrcViewFirst.getLyric().lines.get(0).text));
		MusicTrack xinghe = main.getCurrentMusicItem();
		waitFor("the server's lyric saved", () -> read(new File(xinghe.getLrcPath())).contains("抬头看星河"));

		// the manual search; two matches open the chooser
		page.findView(R.id.layout_menu).findViewById(R.id.img_3).performClick();
		// img_3 opens the search dialog. Only the title is filled, which finds two matches, so a
		// chooser dialog opens instead of a lyric loading at once.
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.filename_edittext)).setText("远方");
		((EditText) search.findViewById(R.id.singername_edittext)).setText("");
		((EditText) search.findViewById(R.id.album_edittext)).setText("");
		((ViewGroup) search.findViewById(R.id.alert_container_left)).getChildAt(0).performClick();
		waitFor("the lyric chooser", () -> ShadowDialog.getLatestDialog() != search && ShadowDialog.getLatestDialog().isShowing());
		// The chooser's list is the grandparent of the view showing a match's singer.
		ListView choices = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "周白").getParent().getParent();
		tapRow(choices, "周白");
		waitFor("the chosen lyric shown", () -> page.lrcViewFirst.getLyric() != null && "远方 (翻唱版)".equals(page.lrcViewFirst.getLyric().lines.get(0).text));
	}

	/** The app's own toast, shown over the top activity. */
	private static boolean toast(PlayActivity p, String text) {
		// Idling first lets a posted toast reach the play page's window before the window is
		// searched.
		AppBoot.idle(0);
		return find(p.getWindow().getDecorView(), text) != null;
	}

	@Test
	public void playPageMenu() throws Exception {
		playFromAllMusic("Alpha");
		PlayActivity p = openPlayPage();
		MyPlayPage page = p.playPage;
		p.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		View menu = page.findView(R.id.layout_menu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		ImageView favourite = (ImageView) menu.findViewById(R.id.img_1);
		String id = main.getCurrentMusicItem().id;

		// The first tap bookmarks the current song, switches to the filled icon and toasts; the
		// second tap removes the bookmark and restores the plain icon.
		favourite.performClick();
		assertTrue(PlaylistManager.getInstance().isBookmarked(p, id));
		assertEquals(R.drawable.menu_local_sc_1, drawable(favourite));
		assertTrue(toast(p, "收藏到我的最爱"));
		favourite.performClick();
		assertFalse(PlaylistManager.getInstance().isBookmarked(p, id));
		assertEquals(R.drawable.menu_local_sc, drawable(favourite));

		// Download on a song that is already local only shows a toast saying it exists.
		menu.findViewById(R.id.img_2).performClick();
		assertTrue(toast(p, "该歌曲已存在本地"));

		// img_4 pushes a playlist sub-page onto the play page, and the back key pops it again.
		menu.findViewById(R.id.img_4).performClick();
		AppBoot.idle(1000);
		assertTrue(page.hasSubPage());
		assertTrue(page.getTopPage() instanceof PlaylistPage);
		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppBoot.idle(1000);
		assertFalse(page.hasSubPage());

		// an online song is downloaded in a quality the server offers
		tapStoreSong("m101", "远方", 0);
		// Downloading an online song asks for a quality first, so the test waits for that dialog
		// rather than a download record.
		waitFor("远方 on the play page", () -> page.currentSong != null && "远方".equals(page.currentSong.title));
		menu.findViewById(R.id.img_2).performClick();
		waitFor("the quality dialog", () -> dialogShows("选择下载品质"));
	}
}
