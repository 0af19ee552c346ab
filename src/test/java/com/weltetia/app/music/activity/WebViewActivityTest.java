/*
 * Exercises WebViewActivity and HelpActivity through the main screen. unionLoginPage reaches the
 * sign-in page by sending a type 26 bundle to JDActivity and tapping its other-account button.
 * signInOnPage fetches the page's login URL with credentials appended and returns the first link
 * in the reply. follow() passes a link to the page's WebViewClient as a navigation would, so each
 * test can check which links the app claims. Loading-dialog, cart-broadcast and tab results are
 * then read back from the views and the application shadow.
 */
package com.weltetia.app.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.lib.user.HelpActivity;
import com.weltetia.app.music.lib.user.UserHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The in-app web page: app recommendations, union sign-in by token, intercepted links; the help page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/** The account page (a deep link of type 26 while signed out), then "use another account": the union login page. */
	static WebViewActivity unionLoginPage(JDActivity a) throws Exception {
		Bundle account = new Bundle();
		account.putInt("type", 26);
		// The bundle goes straight to onNewIntent, skipping OpenActivity; the signed-out account
		// page appears after a second.
		a.onNewIntent(new Intent(a, JDActivity.class).putExtras(account));
		AppBoot.idle(1000);
		a.playController.getTopPage().getContentView().findViewById(R.id.show_more_login).performClick();
		// peekNextStartedActivity leaves the recorded start in place for AppBoot.next to consume.
		AppBoot.waitFor("the union login page", () -> shadowOf(a).peekNextStartedActivity() != null);
		return (WebViewActivity) AppBoot.next(a);
	}

	/** Does what the user does in the page: signs in with the form; returns the link the page then opens. */
	static String signInOnPage(WebViewActivity w, String user, String password) throws Exception {
		// Appending the credentials to the last loaded URL stands in for submitting the page's
		// form.
		String url = shadowOf(w.mWebView).getLastLoadedUrl() + "&loginname=" + user + "&loginpwd=" + password;
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), "UTF-8");
			return page.contains("href=\"") ? page.split("href=\"")[1].split("\"")[0] : null;
		}
	}

	static boolean follow(WebViewActivity w, String link) throws Exception {
		// true means the app claimed the link; false means the WebView would load it itself.
		boolean handled = shadowOf(w.mWebView).getWebViewClient().shouldOverrideUrlLoading(w.mWebView, link);
		AppBoot.idle(0);
		return handled;
	}

	@Test
	public void recommendPageAndUnionSignInByToken() throws Exception {
		JDActivity a = AppBoot.boot();
		a.findViewById(R.id.button_more).performClick();
		AppBoot.idle(2000);
		ListView settings = (ListView) a.findViewById(R.id.lv_data);
		settings.setSelection(10);
		AppBoot.idle(0);
		// ListView children cover only visible rows, so row 10 is child 10 minus the first visible
		// position. For example, with row 7 first visible it is child 3.
		settings.performItemClick(settings.getChildAt(10 - settings.getFirstVisiblePosition()), 10, 10);
		WebViewActivity w = (WebViewActivity) AppBoot.next(a);
		assertEquals("应用推荐", ((TextView) w.findViewById(R.id.txt_2)).getText().toString());
		// Only the prefix is compared, because osVersion depends on the runtime.
		assertTrue(shadowOf(w.mWebView).getLastLoadedUrl().startsWith("http://127.0.0.1:8790/applicationRecommend/applicationRecommendList.action?"
				+ "clientType=1&appType=2&os=android&client=android&appId=1&clientVersion=1.0.0&osVersion="));
		w.findViewById(R.id.button_title_close).performClick();
		assertTrue(w.isFinishing());

		w = unionLoginPage(a);
		// The union login page hides the title bar.
		assertEquals(View.GONE, w.findViewById(R.id.title_bar).getVisibility());
		assertTrue(follow(w, signInOnPage(w, "test", "test123")));
		AppBoot.waitFor("the page closing", w::isFinishing);
		AppBoot.waitFor("the union sign-in", UserHelper::hasPin);
	}

	@Test
	public void interceptedLinksAndFailedSignIn() throws Exception {
		JDActivity a = AppBoot.boot();
		WebViewActivity w = unionLoginPage(a);
		// A refused sign-in returns a page without a link, so the page stays open.
		assertEquals(null, signInOnPage(w, "test", "wrong")); // the page says so and stays
		String badToken = "openapp.jdmusic://virtual?params=" + Uri.encode("{\"type\":1,\"tokenKey\":\"nope\"}");
		assertTrue(follow(w, badToken));
		AppBoot.waitFor("the page closing", w::isFinishing);
		// The failure message is shown on either window, so texts from both are searched.
		AppBoot.go(); // the refusal told
		assertFalse(UserHelper.hasPin());
		String texts = AppBoot.texts(a.getWindow().getDecorView()) + AppBoot.texts(w.getWindow().getDecorView());
		assertTrue(texts, texts.contains("联合登录失败"));

		w = unionLoginPage(a);
		assertFalse(follow(w, "http://127.0.0.1:8790/other.html")); // an ordinary link loads in the page
		assertFalse(w.isFinishing());
		// A bare link is still claimed, and it must not leave the loading text behind.
		assertTrue(follow(w, "openApp.jdmusic://virtual")); // without its params: nothing to do
		assertFalse("the loading ends", AppBoot.texts(w.getWindow().getDecorView()).contains("数据加载中"));
		w.showMission();
		w.dismissMission();
		// show, dismiss, show before the looper runs must still end with the loading text visible.
		w.showMission(); // a request ends and the next starts before the screen is drawn
		AppBoot.idle(0);
		assertTrue("the loading shows", AppBoot.texts(w.getWindow().getDecorView()).contains("数据加载中"));
		// Type 22 is passed on as a broadcast while the page stays open.
		assertTrue(follow(w, "openApp.jdmusic://virtual?params=" + Uri.encode("{\"type\":22}"))); // handed on, page stays
		assertFalse(w.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("the receiver clears the cart", "com.weltetia.app.music.ACTION_CLEAR_SHOP_CAR", sent.get(sent.size() - 1).getAction());
		// Type 21 closes the page; the receiver then starts JDActivity, and delivering that start
		// selects tab 1.
		assertTrue(follow(w, "openApp.jdmusic://virtual?params=" + Uri.encode("{\"type\":21}"))); // handed on, page closes
		AppBoot.waitFor("the page closing", w::isFinishing);
		AppBoot.idle(0); // the broadcast's delivery
		Intent recommend = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("the receiver starts the main screen", recommend != null);
		OpenActivityTest.deliver(a, recommend, 1000);
		assertEquals(1, a.playController.currentIndex);
	}

	@Test
	public void helpPageFromTheRegisterForm() throws Exception {
		JDActivity a = AppBoot.boot();
		Bundle account = new Bundle();
		account.putInt("type", 26);
		// Same route as unionLoginPage, but the register button is tapped instead.
		a.onNewIntent(new Intent(a, JDActivity.class).putExtras(account));
		AppBoot.idle(1000);
		View page = a.playController.getTopPage().getContentView();
		page.findViewById(R.id.btn_reg).performClick();
		AppBoot.idle(0);
		page.findViewById(R.id.text_link_help).performClick();
		HelpActivity help = (HelpActivity) AppBoot.next(a);
		assertEquals("注册协议", ((TextView) help.findViewById(R.id.title_text)).getText().toString());
		// The help page shows a loading dialog until its page finishes.
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // loading, until the page finishes
		// The agreement is fetched from the URL the help WebView loaded, because Robolectric's
		// WebView renders nothing.
		try (InputStream in = new URL(shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl()).openStream()) {
			String agreement = new String(in.readAllBytes(), "UTF-8");
			assertTrue(agreement, agreement.contains("用户注册协议"));
		}
		// The option button closes the help page.
		help.findViewById(R.id.option_button).performClick();
		assertTrue(help.isFinishing());
	}
}
