package com.weltetia.app.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.media.musicplayer.MusicPlaybackService;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.activity.JDMusicActivity;
import com.weltetia.app.music.activity.JDProtocalActivity;
import com.weltetia.app.music.activity.NewFunctionActivity;
import com.weltetia.app.music.lib.http.NetworkCache;
import com.weltetia.app.music.lib.http.ServiceClient;
import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import host.MediaStoreProvider;
import server.MusicServer;

/**
 * The host's part of the start, for tests and the start command: the replacement server on the
 * configured port (once per JVM), mounted storage with its media store, the playback service's
 * binder, and the launcher followed through splash, agreement and guide to the main screen, as
 * Android and its user would run them.
 */
public final class AppBoot {
	/** The server this JVM runs; null while another one (a parallel test run) holds the port. */
	public static volatile MusicServer server;
	private static boolean started;
	/** Print each screen passed (the start command sets it). */
	public static boolean print;
	/** The screens (activity simple names) the last boot() passed, in order. */
	public static final List<String> screens = new ArrayList<>();
	/** The main screen's tab buttons in its tab_button bar (txt_2 names other views too): My Music, Recommend, Discover, Settings. */
	public static final int[] TABS = {R.id.button_home, R.id.txt_2, R.id.button_shoppingcart, R.id.button_more};
	private static final String[] TAB_NAMES = {"My Music", "Recommend", "Discover", "Settings"};

	private AppBoot() {
	}

	/** Starts the replacement server on the port jdmusic.config.properties names, unless it runs. */
	public static synchronized MusicServer startServer() {
		if (started) return server;
		started = true;
		try (InputStream in = AppBoot.class.getClassLoader().getResourceAsStream("jdmusic.config.properties")) {
			Properties p = new Properties();
			p.load(in);
			String host = p.getProperty("host");
			int port = Integer.parseInt(host.substring(host.indexOf(':') + 1));
			try {
				server = MusicServer.start(port, null);
			} catch (BindException e) {
				// Another run holds the port (a parallel test JVM, or another sandbox of this one):
				// it serves meanwhile, and this one takes the port over when that one stops.
				Thread t = new Thread(() -> {
					while (server == null) {
						try {
							Thread.sleep(100);
							server = MusicServer.start(port, null);
						} catch (Exception again) {
						}
					}
				});
				t.setDaemon(true);
				t.start();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return server;
	}

	/** The device's part: mounted external storage and its media store (stubs/host). */
	public static void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		try { // each test has fresh storage: a fresh process finds its cache there, not in the last test's
			Field cacheDir = NetworkCache.class.getDeclaredField("cacheDir");
			cacheDir.setAccessible(true);
			cacheDir.set(null, "");
			MyPage.isPageStart = false; // a fresh process starts with no page move under way
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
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
	 * Waits (real time) until the app has no request or background task under way and nothing is
	 * due on the main looper, running what they post to it (the clock stands still meanwhile).
	 */
	public static void settle() {
		waitFor("the app's requests and background tasks to end", 0, () -> !working() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/**
	 * Whether a request (queued, or on a request thread or a worker) or a background task (queued, or
	 * on a thread of their pool) of the app is under way; downloads, which run on, are not counted. A
	 * worker or a pool thread counts unless it is parked waiting for work: one that has just taken a
	 * task from its queue is not, nor is a worker of a client made since. The queues are read and the
	 * threads seen while the client's lock (its class's, to make one, while there is none) keeps
	 * requests from being queued; background tasks are queued from the main thread, where this runs.
	 */
	public static boolean working() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) field(BackgroundTask.class, "EXECUTOR");
		if (taskThreads == null) // the pool's thread names: its factory's prefix
			taskThreads = tasks.getThreadFactory().newThread(null).getName().replaceFirst("\\d+$", "");
		Object client = field(ServiceClient.class, "instance");
		Collection<?> requests = client == null ? List.of() : (Collection<?>) field(client, "requestQueue");
		Map<Thread, StackTraceElement[]> threads;
		synchronized (client == null ? ServiceClient.class : client) {
			if (!tasks.getQueue().isEmpty() || !requests.isEmpty())
				return true;
			threads = Thread.getAllStackTraces();
		}
		for (Map.Entry<Thread, StackTraceElement[]> e : threads.entrySet()) {
			Thread t = e.getKey();
			String name = t.getClass().getName();
			if (t.getName().startsWith(taskThreads) ? !waiting(e.getValue(), "ThreadPoolExecutor.getTask")
					: name.startsWith("com.weltetia.app.music.") && !name.contains(".download.") && !(name.endsWith(".RequestWorker") && field(t, "owner") == client
							&& (waiting(e.getValue(), "ServiceClient.takeTask") || waiting(e.getValue(), "RequestWorker.run"))))
				return true;
		}
		return false;
	}

	private static String taskThreads;

	/**
	 * Whether the stack is parked (or in wait) where method (Class.method) waits for work: above it
	 * there are only the JDK's frames.
	 */
	private static boolean waiting(StackTraceElement[] stack, String method) {
		for (StackTraceElement e : stack) {
			String at = e.getClassName() + "." + e.getMethodName();
			if (at.endsWith("." + method))
				return stack[0].getMethodName().matches("park|wait0?");
			if (!at.startsWith("java.") && !at.startsWith("jdk."))
				return false;
		}
		return false;
	}

	/**
	 * Boots the launcher and follows each activity it starts: accepts the agreement and passes the
	 * guide on a first run, until the main screen, which it returns.
	 */
	public static JDActivity boot() {
		startServer();
		device();
		bindPlaybackService();
		screens.clear();
		Activity a = Robolectric.buildActivity(JDMusicActivity.class).setup().get();
		settle(); // the splash's sign-in and CPA registration with the server
		show(a);
		idle(1500); // past the splash's 1000 ms
		while (true) {
			a = next(a);
			show(a);
			if (a instanceof JDActivity) {
				settle();
				return (JDActivity) a;
			}
			if (a instanceof JDProtocalActivity) {
				a.findViewById(R.id.button_net_error_reset).performClick();
			} else if (a instanceof NewFunctionActivity) {
				ViewPager pager = (ViewPager) a.findViewById(R.id.new_function_pager);
				for (int i = 0; i < 3; i++) {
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

	/** The activity that a started (the latest), created, started and resumed. */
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

	/** Clicks the main screen's tab (0..3) and lets its slide animation end. */
	public static void tab(JDActivity a, int index) {
		a.findViewById(R.id.tab_button).findViewById(TABS[index]).performClick();
		idle(1000);
		settle();
		if (print) System.out.println("  tab " + TAB_NAMES[index] + " (" + ((TextView) a.findViewById(R.id.tab_button).findViewById(TABS[index])).getText() + ")");
		show(a);
	}

	/** Records the screen; prints its name and the texts it shows when printing is on. */
	public static void show(Activity a) {
		screens.add(a.getClass().getSimpleName());
		if (print) System.out.println("SCREEN " + a.getClass().getSimpleName() + ":" + texts(a.getWindow().getDecorView()));
	}

	/** The texts of the visible text views under v, each in quotes (a list row need not be attached). */
	public static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		String s = v instanceof TextView && ((TextView) v).length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** The last visible text view under v that reads text, else the last whose text starts with it. */
	public static TextView find(View v, String text) {
		TextView whole = find(v, text, true);
		return whole != null ? whole : find(v, text, false);
	}

	private static TextView find(View v, String text, boolean whole) {
		if (v.getVisibility() != View.VISIBLE) return null;
		TextView found = null;
		if (v instanceof TextView) {
			String shown = ((TextView) v).getText().toString();
			if (whole ? shown.equals(text) : shown.startsWith(text)) found = (TextView) v;
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView f = find(((ViewGroup) v).getChildAt(i), text, whole);
				if (f != null) found = f;
			}
		return found;
	}

	/** The last shown view with the id under v. */
	public static View byId(View v, int id) {
		View found = v.getId() == id && v.isShown() ? v : null;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = byId(((ViewGroup) v).getChildAt(i), id);
				if (f != null) found = f;
			}
		return found;
	}

	public static View row(View v) {
		while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
		return v;
	}

	/** The field of o (of a class given as o: its static field), declared in its class or a superclass. */
	public static Object field(Object o, String name) {
		for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o instanceof Class ? null : o);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** The file's text, or "" while it does not exist. */
	public static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (NoSuchFileException e) { // deleted, or not yet written again
			return "";
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The main screen's page stack. */
	public static RootPage root(JDActivity a) {
		return (RootPage) field(a, "playController");
	}

	/** The page on top of the main screen's stack. */
	public static MyPage top(JDActivity a) {
		return root(a).getTopPage();
	}

	/** Lets page animations end and the requests they start come back. */
	public static void go() {
		idle(1000);
		settle();
	}

	/** The back key. */
	public static void back(JDActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		go();
	}

	/** Runs the main looper, 50 ms at a time, until done holds; fails naming what it waited for after 90 s. */
	public static void waitFor(String what, BooleanSupplier done) {
		waitFor(what, 50, done);
	}

	/**
	 * Runs the main looper, its clock passing step ms each time (not at all for a negative step),
	 * until done holds; after 90 s prints the stacks of the live threads and fails naming what it
	 * waited for.
	 */
	public static void waitFor(String what, long step, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 90000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				Thread.getAllStackTraces().forEach((t, stack) -> {
					System.err.println(t);
					for (StackTraceElement e : stack) System.err.println("\tat " + e);
				});
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			if (step >= 0) idle(step);
		}
	}
}
