/*
 * Drives deep links the way the system does, under Robolectric. open() launches OpenActivity with
 * a VIEW intent, runs the work it queued, and returns whatever activity start the app recorded.
 * deliver() checks that the start targets JDActivity and hands it to the instance booted by
 * AppBoot.boot() through onNewIntent. The splash test clears MyApplication.isRunning before
 * opening a link, so that link is routed to JDMusicActivity instead. driveSession needs the local
 * HTTP server to hand out a drive cookie.
 */
package com.weltetia.app.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.download.DownloadPage;
import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.lib.user.LoginRegPage;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.play.PlayActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links: OpenActivity → InterfaceBroadcastReceiver → JDActivity. */
@RunWith(RobolectricTestRunner.class)
public class OpenActivityTest {
	/**
	 * The shadow of this application records every started activity and sent broadcast that the
	 * assertions read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens the link as the system does; returns the activity intent the app then started, if any. */
	Intent open(String uri) {
		// setup() takes OpenActivity through create, start and resume, so the link is routed
		// during launch. idle(0) then runs whatever the routing posted before the start is read.
		Robolectric.buildActivity(OpenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
		AppBoot.idle(0);
		// getNextStartedActivity removes and returns the oldest recorded start. It returns null
		// when the link started nothing, as with type 22 or unreadable params.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The host hands the intent to the running single-task JDActivity. */
	static void deliver(JDActivity a, Intent intent, long millis) {
		// A null intent or component throws here, so a link that started nothing cannot be
		// delivered.
		assertEquals(JDActivity.class.getName(), intent.getComponent().getClassName());
		a.onNewIntent(intent);
		// millis lets delayed work posted by JDActivity run. The cloud-drive case passes 4000
		// because its page appears about 3 s later.
		AppBoot.idle(millis);
	}

	/** The cookie of a session the cloud drive holds for the account (signed in through the union login). */
	static String driveSession(String user, String password) throws Exception {
		String base = "http://127.0.0.1:8790/";
		String key;
		try (InputStream in = new URL(base + "getTokenKey.action").openStream()) {
			// getString throws if the reply has no tokenKey, which fails the test before any login
			// is attempted.
			key = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getString("tokenKey");
		}
		// The reply body is discarded; only the server tying the key to the account matters. User
		// and password are appended unencoded, so they must be URL-safe.
		new URL(base + "unionLogin?tokenKey=" + key + "&loginname=" + user + "&loginpwd=" + password).openStream().close();
		URLConnection c = new URL(base + "getTokenValue.action?tokenKey=" + key).openConnection();
		c.getInputStream().close();
		// getHeaderField returns the last Set-Cookie value, or null when the server sent none.
		return c.getHeaderField("Set-Cookie");
	}

	@Test
	public void linkShowsTheRecommendTab() {
		JDActivity a = AppBoot.boot();
		deliver(a, open("openApp.jdmusic://virtual?type=21"), 1000);
		// Index 1 is the Recommend tab.
		assertEquals(1, a.playController.currentIndex);
	}

	@Test
	public void eachLinkTypeDoesItsJob() throws Exception {
		JDActivity a = AppBoot.boot();
		// The JSON params are URI-encoded so that braces and quotes survive. The lowercase scheme
		// shows that routing accepts either case.
		deliver(a, open("openapp.jdmusic://virtual?params=" + Uri.encode("{\"type\":26}")), 1000);
		assertTrue(a.playController.getTopPage() instanceof LoginRegPage); // account page needs a login first
		// Popping the page keeps later top-page checks about what each link opened.
		a.playController.goBack(false);

		// Type 22 starts no activity; its only effect is the cart-clearing broadcast checked next.
		assertNull(open("openApp.jdmusic://virtual?type=22"));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("com.weltetia.app.music.ACTION_CLEAR_SHOP_CAR", sent.get(sent.size() - 1).getAction());

		assertNull(open("openApp.jdmusic://virtual?params=%7Btype")); // unreadable params: nothing to route
		Intent start = open("openApp.jdmusic://virtual"); // no type: start the app
		assertNull(start.getExtras());
		assertEquals(JDActivity.class.getName(), start.getComponent().getClassName());

		deliver(a, open("file:///sdcard/music/a.mp3"), 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("file:///sdcard/music/a.mp3", play.getDataString());

		// cloud-drive handoff, shown 3 s later: signed in, the item not downloaded yet is queued
		deliver(a, open("openApp.jdmusic://virtual?params=" + Uri.encode("{\"type\":31,\"userName\":\"test\",\"cookies\":\"" + driveSession("test", "test123") + "\","
				+ "\"musicId\":\"s1\",\"itemType\":2,\"orderId\":\"9\",\"musicName\":\"星河\",\"singerName\":\"星河乐队\"}")), 4000);
		// The session cookie signs the account in before the item is queued, so a PIN now exists.
		assertTrue(UserHelper.hasPin());
		assertNotNull(DownloadDbManager.findByMusicId(a, "s1"));
		assertTrue(a.playController.getTopPage() instanceof DownloadPage);
		a.playController.goBack(false);

		// This intent is built directly, bypassing OpenActivity, as a notification tap delivers
		// it.
		Bundle downloads = new Bundle(); // the download notification's tap
		downloads.putInt("type", 153);
		deliver(a, new Intent(a, JDActivity.class).putExtras(downloads), 1000);
		assertTrue(a.playController.getTopPage() instanceof DownloadPage);
	}

	@Test
	public void fileLinkWhileNotRunningGoesThroughTheSplash() {
		// The static flag persists in this process, so clearing it makes OpenActivity answer with
		// a splash start carrying type 32.
		MyApplication.isRunning = false; // a fresh process
		Intent splash = open("file:///sdcard/music/b.mp3");
		assertEquals(JDMusicActivity.class.getName(), splash.getComponent().getClassName());
		assertEquals(32, splash.getIntExtra("type", 0));
	}
}
