package com.weltetia.cloud.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.jd.app.lib.cloudmsg.CloudMsgActivity;
import com.jd.app.lib.cloudmsg.CloudMsgConfig;
import com.jd.app.lib.cloudmsg.CloudMsgDrawables;
import com.jd.app.lib.cloudmsg.CloudMsgStore;
import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.cloud.msg.service.JDPushReceiveMsgService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import server.MusicServer;

/** Push messages from the replacement push server to the message store, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private ServiceController<JDPushReceiveMsgService> service;

	@Before
	public void freshProcess() {
		// one Application per process on a device: undo the earlier tests' CloudMsgConfig.init
		CloudMsgConfig.msgSuffix = RuntimeEnvironment.getApplication().getPackageName() + ".msg";
	}

	@After
	public void stopPush() {
		if (service != null) service.destroy();
	}

	/** Restarts the replacement server (port of the config) with these Title\tContent messages. */
	static void serve(String... messages) throws Exception {
		stopServer();
		File f = File.createTempFile("push", ".txt");
		f.deleteOnExit();
		Files.write(f.toPath(), Arrays.asList(messages), StandardCharsets.UTF_8);
		AppBoot.server = MusicServer.start(8790, null, f.getPath());
	}

	static void stopServer() {
		if (AppBoot.server != null) AppBoot.server.stop();
		AppBoot.server = null;
	}

	/** Settings tab, push switch on; the host then starts the service the app asked for. */
	ServiceController<JDPushReceiveMsgService> enablePush(JDActivity a) {
		a.findViewById(R.id.button_more).performClick();
		AppBoot.idle(2000);
		ListView settings = (ListView) a.findViewById(R.id.lv_data);
		settings.getChildAt(1).findViewById(R.id.cb_check).performClick();
		AppBoot.idle(0);
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		do {
			started = shadowOf(app).getNextStartedService();
		} while (!started.getComponent().getClassName().equals(JDPushReceiveMsgService.class.getName()));
		return Robolectric.buildService(JDPushReceiveMsgService.class, started).create().startCommand(0, 1);
	}

	static void waitForMessages(int count, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (CloudMsgStore.getInstance().count2() < count && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			AppBoot.idle(0);
		}
		Thread.sleep(300);
		AppBoot.idle(0);
		assertEquals(count, CloudMsgStore.getInstance().count2());
	}

	/** The server goes away: once the client has seen it, the retry the client schedules (3 s) is let run. */
	static void serverGone() throws InterruptedException {
		stopServer();
		for (int i = 0; i < 50 && PushManager2.running; i++) Thread.sleep(100);
		AppBoot.idle(3000);
	}

	@Test
	public void pushedMessagesAreStoredAndNotified() throws Exception {
		serve("新碟上架\t星河乐队新专辑已上架", "畅听卡\t月卡 10 元");
		JDActivity a = AppBoot.boot();
		service = enablePush(a);
		waitForMessages(2, 5000);
		assertEquals("畅听卡", CloudMsgStore.getInstance().queryAll().get(0).title);
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(CloudMsgDrawables.ICON);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(CloudMsgActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("月卡 10 元", open.getStringExtra("Content"));
	}

	@Test
	public void reconnectsWithResetBackoffAndDropsDuplicates() throws Exception {
		serve("A\ta");
		service = enablePush(AppBoot.boot());
		waitForMessages(1, 5000);
		// back at once: the retry reconnects; A (not acked on this server) comes again and is dropped
		serve("A\ta", "B\tb");
		for (int i = 0; i < 50 && PushManager2.running; i++) Thread.sleep(100);
		AppBoot.idle(3000);
		waitForMessages(2, 3000);
		// away for one failed attempt (then 3 s back-off), back within it
		serverGone();
		Thread.sleep(1000);
		serve("C\tc");
		waitForMessages(3, 6000);
		// the success reset the back-off: the next failed attempt again waits 3 s, not 10 s
		serverGone();
		Thread.sleep(1000);
		serve("D\td");
		waitForMessages(4, 6000);
		assertTrue(PushManager2.running);
	}
}
