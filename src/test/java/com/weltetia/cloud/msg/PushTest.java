package com.weltetia.cloud.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import com.jd.app.lib.cloudmsg.CloudMsgActivity;
import com.jd.app.lib.cloudmsg.CloudMsgConfig;
import com.jd.app.lib.cloudmsg.CloudMsgDrawables;
import com.jd.app.lib.cloudmsg.CloudMsgStore;
import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.config.ConfigManager;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.cloud.msg.service.JDPushReceiveMsgService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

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
	private MusicServer server;

	@Before
	public void freshProcess() {
		// one Application per process on a device: undo the earlier tests' CloudMsgConfig.init
		CloudMsgConfig.msgSuffix = RuntimeEnvironment.getApplication().getPackageName() + ".msg";
	}

	@After
	public void stopPush() {
		if (service != null) service.destroy();
		stopServer();
		ConfigManager.reset();
	}

	/**
	 * Starts a push server of its own (a free port) with these Title\tContent messages, in place of
	 * the last one, and points the app's push client at it.
	 */
	void serve(String... messages) throws Exception {
		stopServer();
		File f = File.createTempFile("push", ".txt");
		f.deleteOnExit();
		Files.write(f.toPath(), Arrays.asList(messages), StandardCharsets.UTF_8);
		server = MusicServer.start(0, null, f.getPath());
		ConfigManager.getString("pushPort"); // the settings read in
		((Properties) AppBoot.field(ConfigManager.class, "props")).put("pushPort", String.valueOf(server.pushPort()));
	}

	void stopServer() {
		if (server != null) server.stop();
		server = null;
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

	/** Waits until the message titled last is stored, then checks that count messages are (none twice). */
	static void waitForMessages(String last, int count) {
		AppBoot.waitFor(last + " stored", () -> CloudMsgStore.getInstance().queryAll().stream().anyMatch(m -> last.equals(m.title)));
		assertEquals(count, CloudMsgStore.getInstance().count());
	}

	/** Once the client has seen its server go and scheduled its retry (3 s), lets the retry run. */
	static void retry() {
		Handler handler = (Handler) AppBoot.field(PushEngine.getInstance(RuntimeEnvironment.getApplication()), "handler");
		AppBoot.waitFor("the client's retry", () -> handler.hasMessages(1));
		AppBoot.idle(3000);
	}

	/** The client's failed connect attempts in a row (its back-off step). */
	static int failedAttempts() {
		return (int) AppBoot.field(PushSocket.class, "retryStep");
	}

	@Test
	public void pushedMessagesAreStoredAndNotified() throws Exception {
		serve("新碟上架\t星河乐队新专辑已上架", "畅听卡\t月卡 10 元");
		JDActivity a = AppBoot.boot();
		service = enablePush(a);
		waitForMessages("畅听卡", 2);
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
		waitForMessages("A", 1);
		// back at once: the retry reconnects; A (not acked on this server) comes again and is dropped
		serve("A\ta", "B\tb");
		retry();
		waitForMessages("B", 2);
		// away for one failed attempt (then 3 s back-off), back within it
		stopServer();
		retry();
		AppBoot.waitFor("a failed attempt", () -> failedAttempts() == 1);
		serve("C\tc");
		waitForMessages("C", 3);
		assertEquals("the success resets the back-off", 0, failedAttempts());
		assertTrue(PushEngine.running);
	}
}
