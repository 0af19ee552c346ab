package com.weltetia.app.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.media.musicplayer.MusicPlaybackService;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.activity.JDMusicActivity;
import com.weltetia.app.music.activity.JDProtocalActivity;
import com.weltetia.app.music.activity.NewFunctionActivity;

import java.io.InputStream;
import java.net.BindException;
import java.time.Duration;
import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.MusicServer;

/**
 * The host's part of the start, for tests and the start command: the replacement server on the
 * configured port (once per JVM), the playback service's binder, and the launcher followed through
 * splash, agreement and guide to the main screen, as Android would run them.
 */
public final class AppBoot {
	/** The server this class loader started; null when another Robolectric sandbox holds the port. */
	public static MusicServer server;
	/** Print each screen passed (the start command sets it). */
	public static boolean print;

	private AppBoot() {
	}

	/** Starts the replacement server on the port jdmusic.config.properties names, unless it runs. */
	public static synchronized MusicServer startServer() {
		if (server != null) return server;
		try (InputStream in = AppBoot.class.getClassLoader().getResourceAsStream("jdmusic.config.properties")) {
			Properties p = new Properties();
			p.load(in);
			String host = p.getProperty("host");
			server = MusicServer.start(Integer.parseInt(host.substring(host.indexOf(':') + 1)), null);
		} catch (BindException e) {
			// already listening (started by another sandbox of this JVM)
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return server;
	}

	/** Gives bindService the playback service's binder, as the host does when the service is bound. */
	public static MusicPlaybackService bindPlaybackService() {
		MusicPlaybackService service = Robolectric.buildService(MusicPlaybackService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), MusicPlaybackService.class),
				service.onBind(new Intent()));
		return service;
	}

	/** Runs what is due on the main looper, letting the clock pass the given milliseconds. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Boots the launcher and follows each activity it starts: accepts the agreement and passes the
	 * guide on a first run, until the main screen, which it returns.
	 */
	public static JDActivity boot() {
		startServer();
		bindPlaybackService();
		Activity a = Robolectric.buildActivity(JDMusicActivity.class).setup().get();
		show(a);
		idle(1500); // past the splash's 1000 ms
		while (true) {
			a = next(a);
			show(a);
			if (a instanceof JDActivity) return (JDActivity) a;
			if (a instanceof JDProtocalActivity) {
				a.findViewById(R.id.button_net_error_reset).performClick();
			} else if (a instanceof NewFunctionActivity) {
				ViewPager pager = (ViewPager) a.findViewById(R.id.new_function_pager);
				for (int i = 1; i < 3; i++) {
					pager.setCurrentItem(i, false);
					idle(0);
					if (print) System.out.println("  guide page " + (i + 1));
				}
				for (int i = 0; i < pager.getChildCount(); i++) { // the start button shows on the last page only
					View start = pager.getChildAt(i).findViewById(2131427343);
					if (start.getVisibility() == View.VISIBLE) start.performClick();
				}
			}
			idle(0);
		}
	}

	/** The activity that a started last, created, started and resumed. */
	public static Activity next(Activity a) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		if (intent == null) throw new AssertionError(a.getClass().getSimpleName() + " started no activity");
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity n = Robolectric.buildActivity(c, intent).setup().get();
			idle(0);
			return n;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Prints the screen's name and the texts it shows, when printing is on. */
	public static void show(Activity a) {
		if (!print) return;
		StringBuilder sb = new StringBuilder();
		texts(a.getWindow().getDecorView(), sb);
		System.out.println("SCREEN " + a.getClass().getSimpleName() + ":" + sb);
	}

	/** Appends the texts of the shown text views under v, each in quotes. */
	public static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(" \"").append(((TextView) v).getText()).append('"');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
