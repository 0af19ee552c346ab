package com.weltetia.app.music.lib.user;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** A user's steps on the account pages, shared by the account, sign-in and follow tests. */
public final class UserSteps {
	private static int accounts;

	private UserSteps() {
	}

	/** Boots the app once this JVM's own replacement server serves (test code sets items paid on it). */
	public static JDActivity boot() throws Exception {
		AppBoot.startServer();
		for (int i = 0; i < 1200 && AppBoot.server == null; i++) Thread.sleep(100);
		// a new device: no sign-in or page move left over in static state by an earlier test of this JVM
		UserHelper.logout();
		MyPage.isPageStart = false;
		return AppBoot.boot();
	}

	public static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static RootPage root(JDActivity a) throws Exception {
		return (RootPage) field(a, "playController");
	}

	public static MyPage top(JDActivity a) throws Exception {
		return root(a).getTopPage();
	}

	/** Lets page animations end and the server's answers arrive. */
	public static void go() {
		AppBoot.idle(1000);
		AppBoot.settle();
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long start = System.currentTimeMillis();
		while (!done.getAsBoolean() && System.currentTimeMillis() - start < 20000) {
			Thread.sleep(50);
			AppBoot.idle(50);
		}
		go();
	}

	/** The texts the activity shows (pages, toasts). */
	public static String screen(JDActivity a) {
		StringBuilder sb = new StringBuilder();
		AppBoot.texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		StringBuilder sb = new StringBuilder();
		if (d != null && d.isShowing()) AppBoot.texts(d.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/** Taps the latest dialog's left (confirm) or right (cancel) button. */
	public static void dialogButton(boolean left) {
		Dialog d = ShadowDialog.getLatestDialog();
		((ViewGroup) d.findViewById(left ? R.id.alert_container_left : R.id.alert_container_right)).getChildAt(0).performClick();
		go();
	}

	/** From the Recommend tab, opens the album of the bottom section's cell (the album page). */
	public static MyPage openAlbum(JDActivity a, int cell) throws Exception {
		AppBoot.tab(a, 1);
		Object page = ((java.util.List<?>) field(root(a), "tabs")).get(1), section = field(page, "bottomSection");
		waitFor(() -> {
			try {
				return field(section, "items") != null && !((java.util.Collection<?>) field(page, "dataList")).isEmpty();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		ViewGroup screen = (ViewGroup) ((ViewGroup) field(section, "flipLayout")).getChildAt(1);
		((ViewGroup) screen.findViewById(R.id.row_0)).getChildAt(cell).performClick();
		go();
		return top(a);
	}

	/** The back key. */
	public static void back(JDActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		go();
	}

	/** On the sign-in page shown: types name and password, taps sign-in and waits for the answer. */
	public static void signIn(JDActivity a, String name, String password) throws Exception {
		LoginRegPage page = (LoginRegPage) top(a);
		page.loginUsername.setText(name);
		page.loginPassword.setText(password);
		Thread.sleep(1000); // the button takes one tap a second
		page.contentView.findViewById(R.id.btn_go).performClick();
		AppBoot.idle(0);
		waitFor(() -> !UserHelper.loggingIn);
	}

	/** On the sign-in page shown: registers a new account (then signed in) and returns its name. */
	public static String register(JDActivity a) throws Exception {
		LoginRegPage page = (LoginRegPage) top(a);
		page.contentView.findViewById(R.id.btn_reg).performClick();
		String name = "user" + (System.currentTimeMillis() % 1000000) + "_" + accounts++;
		fillRegister(page, name, name + "@example.com", "secret1", "secret1");
		page.submitButton.performClick();
		waitFor(() -> UserHelper.hasPin());
		return name;
	}

	public static void fillRegister(LoginRegPage page, String name, String email, String password, String again) {
		page.registerUsername.setText(name);
		((EditText) ((View) page.registerUsername.getParent()).findViewById(R.id.edit_email)).setText(email);
		page.registerPassword.setText(password);
		page.registerPasswordConfirm.setText(again);
	}
}
