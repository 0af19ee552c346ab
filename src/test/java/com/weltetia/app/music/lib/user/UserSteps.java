package com.weltetia.app.music.lib.user;

import static com.weltetia.app.music.AppBoot.field;
import static com.weltetia.app.music.AppBoot.go;
import static com.weltetia.app.music.AppBoot.root;
import static com.weltetia.app.music.AppBoot.top;
import static com.weltetia.app.music.AppBoot.waitFor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.ui.MyPage;

import org.robolectric.shadows.ShadowDialog;

/** A user's steps on the account pages, shared by the account, sign-in and follow tests. */
public final class UserSteps {
	private static int accounts;

	private UserSteps() {
	}

	/** Boots the app once this JVM's own replacement server serves (test code sets items paid on it). */
	public static JDActivity boot() throws Exception {
		AppBoot.startServer();
		waitFor("this JVM's own server", () -> AppBoot.server != null);
		// a new device: no sign-in or page move left over in static state by an earlier test of this JVM
		UserHelper.logout();
		MyPage.isPageStart = false;
		return AppBoot.boot();
	}

	/** The texts the activity shows (pages, toasts). */
	public static String screen(JDActivity a) {
		return AppBoot.texts(a.getWindow().getDecorView());
	}

	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? AppBoot.texts(d.getWindow().getDecorView()) : "";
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
		waitFor("the home page's albums", () -> field(section, "items") != null && !((java.util.Collection<?>) field(page, "dataList")).isEmpty());
		ViewGroup screen = (ViewGroup) ((ViewGroup) field(section, "flipLayout")).getChildAt(1);
		((ViewGroup) screen.findViewById(R.id.row_0)).getChildAt(cell).performClick();
		go();
		return top(a);
	}

	/** On the sign-in page shown: types name and password, taps sign-in and waits for the answer. */
	public static void signIn(JDActivity a, String name, String password) throws Exception {
		LoginRegPage page = (LoginRegPage) top(a);
		page.loginUsername.setText(name);
		page.loginPassword.setText(password);
		Thread.sleep(1000); // the button takes one tap a second
		page.contentView.findViewById(R.id.btn_go).performClick();
		AppBoot.idle(0);
		waitFor("the sign-in answer", () -> !UserHelper.loggingIn);
		go();
	}

	/** On the sign-in page shown: registers a new account (then signed in) and returns its name. */
	public static String register(JDActivity a) throws Exception {
		LoginRegPage page = (LoginRegPage) top(a);
		page.contentView.findViewById(R.id.btn_reg).performClick();
		String name = "user" + (System.currentTimeMillis() % 1000000) + "_" + accounts++;
		fillRegister(page, name, name + "@example.com", "secret1", "secret1");
		page.submitButton.performClick();
		waitFor("the new account signed in", () -> UserHelper.hasPin());
		go();
		return name;
	}

	public static void fillRegister(LoginRegPage page, String name, String email, String password, String again) {
		page.registerUsername.setText(name);
		((EditText) ((View) page.registerUsername.getParent()).findViewById(R.id.edit_email)).setText(email);
		page.registerPassword.setText(password);
		page.registerPasswordConfirm.setText(again);
	}
}
