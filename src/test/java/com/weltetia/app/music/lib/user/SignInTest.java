/*
 * Checks sign-in, registration and the sign-in gate from the launcher. The first test covers
 * refused and accepted sign-in, saved credentials and a silent sign-in on the next start; the
 * second walks the register form's refusals, a failed key exchange, a taken name and the agreement
 * box, then registers; the third has the server lose the session and checks that the account page
 * and a list page sign out, ask again and then load.
 */
package com.weltetia.app.music.lib.user;

import static com.weltetia.app.music.AppBoot.back;
import static com.weltetia.app.music.AppBoot.go;
import static com.weltetia.app.music.AppBoot.root;
import static com.weltetia.app.music.AppBoot.top;
import static com.weltetia.app.music.AppBoot.waitFor;
import static com.weltetia.app.music.lib.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.myjd.MyJDPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in, register and the sign-in gate, from the launcher against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	JDActivity a;

	/** My Music's header: the account page, or the sign-in page before it. */
	void header() {
		// When signed out the header opens the sign-in page, otherwise the account page.
		a.findViewById(R.id.img_1).performClick();
		go();
	}

	@Test
	public void signInRefusedWithServerMessageThenSavedAndSilentAtStart() throws Exception {
		a = boot();
		header();
		assertTrue(top(a) instanceof LoginRegPage);
		// Both refusals show the server's message, store no pin and leave the sign-in page open.
		signIn(a, "test", "wrong1");
		assertTrue(screen(a), screen(a).contains("账户名与密码不匹配，请重新输入"));
		signIn(a, "nobody", "test123");
		assertTrue(screen(a), screen(a).contains("账户名不存在，请重新输入"));
		assertFalse(UserHelper.hasPin());
		assertTrue(top(a) instanceof LoginRegPage);

		signIn(a, "test", "test123");
		// After the welcome the sign-in page closes and the pin, name and password are saved.
		assertTrue(screen(a).contains("test, 欢迎回来！"));
		waitFor("the sign-in", () -> UserHelper.getCurrentUser() != null);
		go();
		assertNull(top(a));
		assertEquals("test", UserHelper.getSavedPin());
		assertEquals("test", UserHelper.getSavedUserName());
		assertEquals("test123", UserHelper.getSavedPassword());

		// the next start signs in silently with the saved account
		UserHelper.logout();
		// After logout, a fresh boot signs in without the form using the saved account.
		a = AppBoot.boot();
		waitFor("the silent sign-in", () -> UserHelper.hasPin());
		go();
		assertEquals("test", UserHelper.getSavedPin());
		header();
		assertTrue(top(a) instanceof MyJDPage);
	}

	@Test
	public void registerFormRefusalsThenRegister() throws Exception {
		a = boot();
		header();
		LoginRegPage page = (LoginRegPage) top(a);
		page.contentView.findViewById(R.id.btn_reg).performClick();
		// Each row is username, email, password, confirmation and the error expected.
		String[][] refused = {
				{"", "a@b.cn", "secret1", "secret1", "请输入用户名"},
				{"abc", "a@b.cn", "secret1", "secret1", "用户名为4-20个字符"},
				{"abcdefghijklmnopqrstu", "a@b.cn", "secret1", "secret1", "用户名为4-20个字符"},
				{"newuser", "", "secret1", "secret1", "请输入邮箱"},
				{"newuser", "not-mail", "secret1", "secret1", "邮箱格式不正确"},
				{"newuser", "a@b.cn", "", "", "请输入密码"},
				{"newuser", "a@b.cn", "secret1", "secret2", "两次输入的密码不一致"}};
		for (String[] r : refused) {
			fillRegister(page, r[0], r[1], r[2], r[3]);
			// Errors are cleared before each submit so one left by an earlier row can't satisfy
			// the check.
			for (View v : new View[] {page.registerUsername, page.registerPassword, page.registerPasswordConfirm}) ((android.widget.TextView) v).setError(null);
			page.submit();
			go();
			// The errors of all four fields are concatenated; a field without one adds "null",
			// which the contains check ignores.
			String errors = "" + page.registerUsername.getError() + ((android.widget.TextView) ((View) page.registerUsername.getParent()).findViewById(R.id.edit_email)).getError()
					+ page.registerPassword.getError() + page.registerPasswordConfirm.getError();
			assertTrue(r[4] + " in " + errors, errors.contains(r[4]));
		}
		// no server for the session-key exchange: its failure is told
		com.weltetia.app.music.lib.util.RsaHelper.setConfig(null);
		// All hosts point at port 9 on loopback, where the key exchange finds no server.
		com.weltetia.app.music.config.ConfigManager.setHosts("127.0.0.1:9", "127.0.0.1:9", "127.0.0.1:9", "127.0.0.1:9");
		fillRegister(page, "newuser", "n@b.cn", "secret1", "secret1");
		page.submit();
		waitFor("the key exchange's failure told", () -> screen(a).contains("安全验证失败"));
		assertTrue(screen(a), screen(a).contains("安全验证失败，请重试"));
		// With the hosts restored, registering the existing name test is refused.
		com.weltetia.app.music.config.ConfigManager.reset();
		fillRegister(page, "test", "t@b.cn", "secret1", "secret1");
		page.submit();
		// Waits until the progress text starting with 正在 is gone.
		waitFor("the register answer", () -> !screen(a).contains("正在"));
		go();
		assertTrue(screen(a), screen(a).contains("该用户名已被注册"));
		// the agreement box gates the submit button
		android.widget.CheckBox agree = (android.widget.CheckBox) ((View) page.registerUsername.getParent()).findViewById(R.id.check_agree);
		// The agreement box enables and disables the submit button.
		agree.setChecked(false);
		assertFalse(page.submitButton.isEnabled());
		agree.setChecked(true);
		assertTrue(page.submitButton.isEnabled());
		back(a); // back to the sign-in form
		go();
		assertTrue(page.loginMode);
		// Registering saves the new name as the pin and closes the sign-in page.
		String name = register(a);
		assertEquals(name, UserHelper.getSavedPin());
		assertNull(top(a));
	}

	@Test
	public void lostSessionCode13AsksAgain() throws Exception {
		a = boot();
		header();
		String name = register(a);

		// the server has lost the session (code 13): the account page signs out and asks again
		UserHelper.setPin("sid=0");
		// With the lost session, the header signs out and opens sign-in instead of the account
		// page.
		header();
		assertTrue(top(a) instanceof LoginRegPage);
		assertFalse(UserHelper.hasPin());
		signIn(a, name, "secret1");
		com.weltetia.app.music.ui.RootPage root = root(a);
		// After signing in again, the account page loads and shows the member level.
		waitFor("the account page", () -> root.getTopPage() instanceof MyJDPage && screen(a).contains("普通会员"));
		assertTrue(screen(a), screen(a).contains("普通会员"));
		// a list page asks again the same way, then loads
		UserHelper.setPin("sid=0");
		((com.weltetia.app.music.ui.PullDownListView) root.getTopPage().contentView.findViewById(R.id.list)).listView.performItemClick(null, 2, 2);
		go();
		// The order list item also asks to sign in first, then loads an empty list.
		assertTrue(top(a) instanceof LoginRegPage);
		signIn(a, name, "secret1");
		waitFor("the empty order list", () -> root.getTopPage() instanceof com.weltetia.app.music.myjd.OrderListPage && screen(a).contains("暂无数据"));
		go();
		assertTrue(screen(a), screen(a).endsWith("\"我的订单\" \"暂无数据，点击刷新\" \"点击屏幕重试\"")); // loaded: no orders yet
	}
}
