/*
 * Drives the app's download feature end to end under Robolectric: queueing from song, album and
 * purchase pages, the DownloadService engine fetching from the test server, and the download page
 * with its menu and row actions. Robolectric records started services instead of running them, so
 * deliverCommands hands each recorded intent to one lazily built service; finish and download
 * build on it and poll the download database until a record reaches the library. The tap, tapRow
 * and list helpers stand in for a user's touches and find the download list inside the activity's
 * window, polling with waitFor where the app works in the background.
 */
package com.weltetia.app.music.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.weltetia.app.music.AppBoot.byId;
import static com.weltetia.app.music.AppBoot.find;
import static com.weltetia.app.music.AppBoot.go;
import static com.weltetia.app.music.AppBoot.row;
import static com.weltetia.app.music.AppBoot.top;
import static com.weltetia.app.music.AppBoot.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.lib.user.UserSteps;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.PullDownListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** Downloads: queueing, the engine against the replacement server, and the download page. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built by deliverCommands on the first DownloadService intent and reused for all later
	 * commands in the test, so the service and its workerThread persist across commands.
	 */
	private ServiceController<DownloadService> service;
	/**
	 * Raised by one per delivered command, so each onStartCommand gets a distinct start id.
	 */
	private int startId;

	/** Queue a free song from a song row (quality dialog, the chosen quality) and a free album. */
	@Test
	public void queueFreeSongWithQualityChoice() throws Exception {
		JDActivity a = AppBoot.boot();
		tap(a.findViewById(R.id.tab_button).findViewById(R.id.txt_2));
		waitFor("热歌榜 shown", () -> find(window(a), "热歌榜") != null);
		tap(find(window(a), "热歌榜"));
		// The wait also needs the row's action button, because tapping it opens the row's bar that
		// holds text2.
		waitFor("远方 shown", () -> find(window(a), "远方") != null && row(find(window(a), "远方")).findViewById(R.id.action) != null);
		tap(row(find(window(a), "远方")).findViewById(R.id.action));
		tap(row(find(window(a), "远方")).findViewById(R.id.text2));
		waitFor("the quality dialog", () -> ShadowDialog.getLatestDialog() != null);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(find(dialog, "标准品质"));
		// Confirming with no quality chosen keeps the dialog open and shows a prompt, so the same
		// dialog view is then used to pick 高品质.
		tap(find(dialog, "确定"));
		assertNotNull(find(window(a), "请选择下载品质"));
		tapRow(find(dialog, "高品质"));
		tap(find(dialog, "确定"));
		// The chosen quality is stored as bitRate "128k", with state 0 and type 102, the type
		// download() also passes for free songs.
		DownloadEntity e = DownloadDbManager.findByMusicId(app, "m101");
		assertEquals(0, e.state);
		assertEquals("128k", e.bitRate);
		assertEquals(102, e.type);
		// At least one DownloadService start was recorded, so queueing asked the service to run.
		assertTrue(deliverCommands() > 0);
		AppBoot.back(a);
		tap(a.findViewById(R.id.button_shoppingcart));
		waitFor("林远 shown", () -> find(window(a), "林远") != null);
		tap(find(window(a), "林远"));
		waitFor("专辑 shown", () -> find(window(a), "专辑") != null);
		tap(find(window(a), "专辑"));
		waitFor("2012-03-15 shown", () -> find(window(a), "2012-03-15") != null);
		tap(row(find(window(a), "2012-03-15")).findViewById(R.id.action));
		// The album row's action bar offers 下载, which queues the album's songs; m102 appearing
		// shows one of them was stored.
		tap(find(row(find(window(a), "2012-03-15")), "下载"));
		waitFor("m102 queued", () -> DownloadDbManager.findByMusicId(app, "m102") != null);
		assertEquals(102, DownloadDbManager.findByMusicId(app, "m102").type);
	}

	/** The engine: URL and token from the server, file into the music folder, library, notification. */
	@Test
	public void downloadFetchesSongIntoMusicFolder() throws Exception {
		AppBoot.boot();
		DownloadEntity e = download("m101", "远方");
		// The expected save path is the external storage root plus jdMusic/music/, with the title
		// plus .mp3 as the file name.
		String dir = Environment.getExternalStorageDirectory().getPath() + "/jdMusic/music/";
		assertEquals(dir + "远方.mp3", e.savePath);
		assertTrue(e.url.contains("/audio/m101-"));
		// The finished file has the size the record holds, and the temporary cache file no longer
		// exists.
		assertEquals(e.allSize, new File(e.savePath).length());
		assertFalse(new File(e.cacheSavePath).exists());
		MusicTrack track = MusicDatabase.getInstance().getTrackById(app, e.mediaId); // from the file's tags and frames
		assertEquals("远方 林远 远方", track.title + " " + track.artist + " " + track.album);
		assertTrue(track.duration > 0);
		// The notification is polled until its text reads 下载完成; its content intent carries type
		// 153, the same extra other tests pass to onNewIntent to open the download page.
		waitFor("the finished notification", () -> notification() != null && "下载完成".equals(String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT))));
		Notification n = notification();
		assertEquals(153, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("type", 0));
	}

	/** The download page: sections, pause/resume, remove, play; the notification opens it. */
	@Test
	public void downloadPageManagesTasks() throws Exception {
		JDActivity a = AppBoot.boot();
		download("m101", "远方");
		MyPage.addToDownloadList("m102", "回声", "林远", "", 102, "", "");
		// Clearing the recorded starts keeps m102's command from reaching the service, so it stays
		// under 正在等待下载.
		shadowOf(app).clearStartedServices();
		Notification n = notification();
		// Feeding the notification's intent back to the activity opens the download page as
		// tapping it would.
		a.onNewIntent(shadowOf(n.contentIntent).getSavedIntent());
		waitFor("回声 shown", () -> find(list(a), "回声") != null);
		assertNotNull(find(list(a), "正在等待下载"));
		assertNotNull(find(list(a), "已下载"));
		tapRow(find(list(a), "回声"));
		// The first row tap pauses the task (state 2); the second puts it back to state 0.
		assertEquals(2, DownloadDbManager.getState(app, DownloadDbManager.findByMusicId(app, "m102").id));
		waitFor("下载已暂停 shown", () -> find(list(a), "下载已暂停") != null);
		tapRow(find(list(a), "回声"));
		assertEquals(0, DownloadDbManager.getState(app, DownloadDbManager.findByMusicId(app, "m102").id));
		// On an unfinished row play_or_del asks to remove the task; confirming deletes its record.
		tap(row(find(list(a), "回声")).findViewById(R.id.play_or_del));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(find(dialog, "确定移除该下载？"));
		tap(find(dialog, "确定"));
		assertNull(DownloadDbManager.findByMusicId(app, "m102"));
		waitFor("回声 gone", () -> find(list(a), "回声") == null);
		tapRow(find(list(a), "远方"));
		AppBoot.idle(100);
		// A finished row starts playback by broadcast rather than through the download service.
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.jidong.app.music.ACTION_START_PLAY".equals(i.getAction())));
	}

	/** At most two downloads run at once; the rest wait in the queue and all finish. */
	@Test
	public void atMostTwoDownloadsAtOnce() throws Exception {
		AppBoot.boot();
		String[] ids = {"m101", "m102", "m401"};
		// All three songs are queued before any command is delivered, so the service receives them
		// together.
		for (String id : ids) MyPage.addToDownloadList(id, id, "", "", 102, "", "");
		deliverCommands();
		int most = 0;
		long end = System.currentTimeMillis() + 90000;
		while (System.currentTimeMillis() < end && !allDone(ids)) {
			// The worker's threadMap size is sampled on each pass, and most keeps the largest size
			// seen.
			NetworkThread worker = service.get().workerThread;
			if (worker != null) most = Math.max(most, worker.threadMap.size());
			Thread.sleep(1);
			// Lets the app's pending work run between samples.
			AppBoot.idle(0);
		}
		assertTrue("the queue finishes", allDone(ids));
		assertTrue("at most two at once, saw " + most, most <= 2);
	}

	/** A partly written temp file is resumed with Range; a custom download path is used when set. */
	@Test
	public void resumesTempFileIntoCustomPath() throws Exception {
		AppBoot.boot();
		File custom = new File(app.getFilesDir(), "mine");
		// The path is saved under custom_download_path in jd_setting before queueing, so the
		// record's cacheSavePath already lies under it.
		app.getSharedPreferences("jd_setting", 0).edit().putString("custom_download_path", custom.getPath()).commit();
		MyPage.addToDownloadList("m102", "回声", "林远", "", 102, "", "");
		DownloadEntity queued = DownloadDbManager.findByMusicId(app, "m102");
		assertTrue(queued.cacheSavePath.startsWith(custom.getPath() + "/"));
		// 1000 'R' bytes pose as an earlier partial download, which the engine must keep and
		// extend.
		byte[] head = new byte[1000];
		Arrays.fill(head, (byte) 'R');
		try (FileOutputStream out = new FileOutputStream(queued.cacheSavePath)) {
			out.write(head);
		}
		DownloadEntity e = finish("m102");
		assertEquals(custom.getPath() + "/回声.mp3", e.savePath);
		File file = new File(e.savePath);
		assertEquals(e.allSize, file.length());
		// The file must start with the 1000 prefilled bytes, and the next four must not be an
		// ID3v2.3 header, which would appear there if the server had resent the file from byte
		// zero.
		byte[] start = new byte[1004];
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			in.readFully(start);
		}
		assertTrue(Arrays.equals(head, Arrays.copyOf(start, 1000)));
		assertFalse(Arrays.equals("ID3\3".getBytes(), Arrays.copyOfRange(start, 1000, 1004)));
	}

	/** A song the server doesn't know fails; a finished song whose file is gone is downloaded again. */
	@Test
	public void failureAndRedownload() throws Exception {
		JDActivity a = AppBoot.boot();
		MyPage.addToDownloadList("m999", "无此歌", "", "", 102, "", "");
		deliverCommands();
		// State 3 marks the unknown song's record as failed.
		waitFor("m999 failed", () -> DownloadDbManager.findByMusicId(app, "m999").state == 3);
		DownloadEntity e = download("m101", "远方");
		// Deleting the file and its library row leaves the finished record pointing at nothing;
		// the page then shows it under 下载失败.
		assertTrue(new File(e.savePath).delete());
		MusicDatabase.delete(app, "_id=" + e.mediaId, null, false);
		// The type 153 extra opens the download page directly, as the notification does.
		a.onNewIntent(new Intent(app, JDActivity.class).putExtra("type", 153));
		waitFor("远方 shown as failed", () -> find(list(a), "下载失败") != null && find(list(a), "远方") != null);
		tapRow(find(list(a), "远方"));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(find(dialog, "该歌曲文件已被删除"));
		// Confirming the deleted-file dialog queues the song again; finish delivers the command
		// and waits for it.
		tap(find(dialog, "确定"));
		finish("m101");
		assertTrue(new File(DownloadDbManager.findByMusicId(app, "m101").savePath).exists());
	}

	/** The title-bar menu: pause all, start all, clear unfinished, clear finished. */
	@Test
	public void menuPausesStartsAndClears() throws Exception {
		JDActivity a = AppBoot.boot();
		download("m101", "远方");
		MyPage.addToDownloadList("m102", "回声", "", "", 102, "", "");
		shadowOf(app).clearStartedServices();
		a.onNewIntent(new Intent(app, JDActivity.class).putExtra("type", 153));
		waitFor("回声 shown", () -> find(list(a), "回声") != null);
		String[] labels = {"全部暂停", "全部开始", "清除下载任务", "清除已下载"};
		// The expected dCommand for each label; -1 stands for no service start, via the null
		// branch below.
		int[] commands = {4, 5, 4, -1};
		for (int i = 0; i < 4; i++) {
			// The title-bar menu is opened anew for each label.
			tap(byId(window(a), R.id.imgBtn_1));
			tapRow(find(window(a), labels[i]));
			Intent sent = shadowOf(app).getNextStartedService();
			assertEquals(labels[i], commands[i], sent == null ? -1 : sent.getIntExtra("dCommand", -1));
		}
		// After both clear actions neither record remains.
		assertNull(DownloadDbManager.findByMusicId(app, "m102"));
		assertNull(DownloadDbManager.findByMusicId(app, "m101"));
	}

	/** Finished-row actions: favourite, ringtone, add to playlist, delete keeping or removing the file. */
	@Test
	public void finishedRowActions() throws Exception {
		JDActivity a = AppBoot.boot();
		DownloadEntity one = download("m101", "远方");
		DownloadEntity two = download("m102", "回声");
		a.onNewIntent(new Intent(app, JDActivity.class).putExtra("type", 153));
		waitFor("回声 shown", () -> find(list(a), "回声") != null);
		// button_row_layout opens a finished row's action bar, so it is tapped again before each
		// action.
		tap(row(find(list(a), "远方")).findViewById(R.id.button_row_layout));
		tap(row(find(list(a), "远方")).findViewById(R.id.add_to_favorite));
		assertTrue(MusicDatabase.getInstance().getTrackById(app, one.mediaId).favorite);
		tap(row(find(list(a), "远方")).findViewById(R.id.button_row_layout));
		tap(row(find(list(a), "远方")).findViewById(R.id.add_to_ringtone));
		// The ringtone action sets a default ringtone URI.
		assertNotNull(android.media.RingtoneManager.getActualDefaultRingtoneUri(app, android.media.RingtoneManager.TYPE_RINGTONE));
		tap(row(find(list(a), "远方")).findViewById(R.id.button_row_layout));
		tap(row(find(list(a), "远方")).findViewById(R.id.add_to_playlist));
		tap(byId(window(a), 2131427400)); // new playlist, then add the song to it
		View named = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) named.findFocus()).setText("路上");
		tap(find(named, "确定"));
		waitFor("路上 shown", () -> find(window(a), "路上") != null);
		// Picking the new 路上 entry adds the song; reopening the picker then shows its count as 1首.
		tapRow(find(window(a), "路上"));
		tap(row(find(list(a), "远方")).findViewById(R.id.button_row_layout));
		tap(row(find(list(a), "远方")).findViewById(R.id.add_to_playlist));
		waitFor("路上 holding one song", () -> find(window(a), "路上") != null && find(row(find(window(a), "路上")), "1首") != null);
		tap(byId(window(a), 2131427399));
		for (DownloadEntity e : new DownloadEntity[] {one, two}) {
			// The first song is deleted keeping its file and the second with btn_checkbox ticked,
			// so the last assertion expects the file to exist only for the first.
			boolean alsoFile = e == two;
			tap(row(find(list(a), e.title)).findViewById(R.id.button_row_layout));
			tap(row(find(list(a), e.title)).findViewById(R.id.delete_local_song));
			Dialog d = ShadowDialog.getLatestDialog();
			if (alsoFile) tap(d.findViewById(R.id.btn_checkbox));
			tap(find(d.getWindow().getDecorView(), "确定"));
			assertNull(DownloadDbManager.findByMusicId(app, e.musicId));
			assertNull(MusicDatabase.getInstance().getTrackById(app, e.mediaId));
			assertEquals(!alsoFile, new File(e.savePath).exists());
		}
	}

	/** A bought album from My Purchases (a "16" list): each of its songs is queued and downloads. */
	@Test
	public void queueBoughtAlbum() throws Exception {
		// UserSteps.boot, so the sign-in helpers work in this activity.
		JDActivity a = UserSteps.boot();
		a.findViewById(R.id.img_1).performClick();
		go();
		AppBoot.server.setPaid(UserSteps.register(a), "a2"); // only test code makes anything bought
		a.findViewById(R.id.img_1).performClick();
		go();
		ListView menu = ((PullDownListView) top(a).contentView.findViewById(R.id.list)).listView;
		menu.performItemClick(null, 1, 1); // My Purchases, its albums page
		go();
		((ViewPager) top(a).contentView.findViewById(R.id.pager)).setCurrentItem(1, false);
		go();
		tap(row(find(window(a), "2013-06-01")).findViewById(R.id.action));
		tap(find(row(find(window(a), "2013-06-01")), "下载"));
		waitFor("m203 queued", () -> DownloadDbManager.findByMusicId(app, "m203") != null);
		// Songs queued from the bought album carry type 100, not 102 as free songs do.
		assertEquals(100, DownloadDbManager.findByMusicId(app, "m202").type);
		assertTrue(finish("m201").url.contains("/audio/m201-64-"));
	}

	// ---- the host's and the user's part

	/** Queues a free song as a song row does and waits until it is in the library. */
	private DownloadEntity download(String musicId, String title) throws Exception {
		// Queues with artist 林远 and type 102, leaving the other fields empty.
		MyPage.addToDownloadList(musicId, title, "林远", "", 102, "", "");
		return finish(musicId);
	}

	/**
	 * Delivers any queued commands, then waits for state 4 with a non-empty mediaId; the record is
	 * read again after the wait so the caller gets its final values.
	 */
	private DownloadEntity finish(String musicId) throws Exception {
		deliverCommands();
		waitFor(musicId + " in the library", () -> {
			DownloadEntity e = DownloadDbManager.findByMusicId(app, musicId);
			return e.state == 4 && !e.mediaId.isEmpty();
		});
		return DownloadDbManager.findByMusicId(app, musicId);
	}

	private Notification notification() {
		// The notification posted under id 6553, or null before one is posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(6553);
	}

	private boolean allDone(String[] ids) {
		// A song counts as done only once its record holds a library id.
		for (String id : ids) if (DownloadDbManager.findByMusicId(app, id).mediaId.isEmpty()) return false;
		return true;
	}

	/** Hands each started DownloadService intent to the one service instance, as the host does. */
	private int deliverCommands() {
		int n = 0;
		// Drains every recorded start, dropping intents meant for other services.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			if (!DownloadService.class.getName().equals(i.getComponent().getClassName())) continue;
			// The first DownloadService intent creates the service; later ones reuse it.
			if (service == null) service = Robolectric.buildService(DownloadService.class, i).create();
			service.withIntent(i).startCommand(0, ++startId);
			n++;
		}
		return n;
	}

	/** The download page's list, or an empty view. */
	private static View list(JDActivity a) {
		// A blank view stands in when the page isn't shown, so find on it returns null while
		// waitFor polls.
		View found = list(window(a));
		return found != null ? found : new View(a);
	}

	private static View list(View v) {
		// Depth-first, the first shown ListView backed by a DownloadListAdapter wins.
		if (v instanceof ListView && v.isShown() && ((ListView) v).getAdapter() instanceof DownloadListAdapter) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = list(((ViewGroup) v).getChildAt(i));
				if (f != null) return f;
			}
		return null;
	}

	private static View window(JDActivity a) {
		return a.getWindow().getDecorView();
	}

	/** Clicks v or its clickable parent, or the list item it is in. */
	private static void tap(View v) {
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AbsListView)) v = (View) v.getParent();
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			// Reached a list row without a listener: click it as an item at its position.
			AbsListView list = (AbsListView) v.getParent();
			int p = list.getPositionForView(v);
			list.performItemClick(v, p, list.getItemIdAtPosition(p));
		}
		AppBoot.idle(100);
	}

	/**
	 * Always clicks the whole row holding v as a list item, even where v has its own listener, as
	 * menu and option entries need.
	 */
	private static void tapRow(View v) {
		View r = row(v);
		ListView list = (ListView) r.getParent();
		int p = list.getPositionForView(r);
		list.performItemClick(r, p, list.getItemIdAtPosition(p));
		AppBoot.idle(100);
	}
}
