/*
 * Each test boots the app through AppBoot, delivers push messages as broadcasts and checks the
 * message list on one of two screens: the app's CloudMessageActivity, opened from the Settings
 * tab, or the library's CloudMsgActivity, opened from the notification's content intent. The
 * helpers idle the main looper after each broadcast or click, so receivers, dialogs and list
 * updates have run before the next assertion. Counts are checked both in the list adapter and in
 * CloudMsgStore, so the screen and the store must agree after each delete and clear.
 */
package com.weltetia.app.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.app.lib.cloudmsg.CloudMsgActivity;
import com.jd.app.lib.cloudmsg.CloudMsgConfig;
import com.jd.app.lib.cloudmsg.CloudMsgDrawables;
import com.jd.app.lib.cloudmsg.CloudMsgStore;
import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message centre: the app's screen from Settings and the library's from the notification. */
@RunWith(RobolectricTestRunner.class)
public class CloudMessageActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshProcess() {
		// one Application per process on a device: undo the earlier tests' CloudMsgConfig.init
		CloudMsgConfig.msgSuffix = app.getPackageName() + ".msg";
	}

	/** A message as the push client delivers it to the app. */
	void push(String title, String content) throws Exception {
		// The action is msgSuffix, and the package is set so that only this app's receivers get
		// the broadcast.
		Intent intent = new Intent(CloudMsgConfig.msgSuffix).setPackage(app.getPackageName());
		// The JSON is built by concatenation, so titles and contents here must hold no quotes or
		// backslashes.
		intent.putExtra("com.jd.msg", "{\"Title\":\"" + title + "\",\"Content\":\"" + content + "\"}");
		// The title doubles as the id, and each push within a test uses a distinct title.
		intent.putExtra("com.jd.msg.id", title); // the push message's id
		app.sendBroadcast(intent);
		AppBoot.idle(0);
	}

	static CloudMessageActivity openFromSettings(JDActivity a) {
		// Opens the Settings tab, waits 2000 ms for its slide, then taps the list's second row
		// (position 1, id 1).
		a.findViewById(R.id.button_more).performClick();
		AppBoot.idle(2000);
		ListView settings = (ListView) a.findViewById(R.id.lv_data);
		settings.performItemClick(settings.getChildAt(1), 1, 1);
		AppBoot.idle(0);
		// next fails if the tap started no activity, and the cast fails if it started a different
		// one.
		return (CloudMessageActivity) AppBoot.next(a);
	}

	/** Title, date and body shown in row i. */
	static String row(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row, so any position can be read,
		// laid out or not.
		View v = list.getAdapter().getView(i, null, list);
		// The row reads as "title|date|body", e.g. "一|<today as yyyy-MM-dd>|1".
		return text(v, R.id.notificatition_title) + "|" + text(v, R.id.notificatition_time) + "|" + text(v, R.id.notificatition_msg);
	}

	static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}

	/** Presses the confirm dialog's OK (left) or Cancel (right) button. */
	static void answer(boolean ok) {
		Dialog d = ShadowDialog.getLatestDialog();
		((ViewGroup) d.findViewById(ok ? R.id.alert_container_left : R.id.alert_container_right)).getChildAt(0).performClick();
		AppBoot.idle(0);
	}

	static void longPress(ListView list, int i) {
		// The listener is called directly with the laid-out child i as the view and i as both
		// position and id, so row i must be on screen.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
		AppBoot.idle(0);
	}

	@Test
	public void listsStoredMessagesAndUpdatesLive() throws Exception {
		JDActivity a = AppBoot.boot();
		push("新碟上架", "星河乐队新专辑已上架");
		CloudMessageActivity m = openFromSettings(a);
		ListView list = (ListView) m.findViewById(R.id.listView_1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("新碟上架|" + DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()) + "|星河乐队新专辑已上架", row(list, 0));
		push("畅听卡", "月卡 10 元");
		assertEquals(2, list.getAdapter().getCount());
		// Newest first: "畅听卡|" is 3 characters plus the bar, 4 in all.
		assertEquals("畅听卡|", row(list, 0).substring(0, 4));
		// The count is 2, not 3, because a message that arrives while the screen is open is not
		// stored a second time.
		assertEquals("a message that came while open is stored once", 2, CloudMsgStore.getInstance().count());
		longPress(list, 0); // the live-added row can be deleted
		answer(true);
		m.findViewById(R.id.back).performClick();
		assertEquals(true, m.isFinishing());
		list = (ListView) openFromSettings(a).findViewById(R.id.listView_1);
		assertEquals("the deleted live row stays gone", 1, list.getAdapter().getCount());
		// "新碟上架|" is 4 characters plus the bar, 5 in all.
		assertEquals("新碟上架|", row(list, 0).substring(0, 5));
	}

	@Test
	public void deleteAndClearAskFirstAndNothingToClearIsTold() throws Exception {
		JDActivity a = AppBoot.boot();
		push("一", "1");
		push("二", "2");
		CloudMessageActivity m = openFromSettings(a);
		ListView list = (ListView) m.findViewById(R.id.listView_1);
		longPress(list, 0);
		answer(false);
		assertEquals(2, CloudMsgStore.getInstance().count());
		longPress(list, 0);
		answer(true);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, CloudMsgStore.getInstance().count());
		// btn_1 clears every message, and it always asks first.
		m.findViewById(R.id.btn_1).performClick();
		AppBoot.idle(0);
		answer(false);
		assertEquals(1, list.getAdapter().getCount());
		m.findViewById(R.id.btn_1).performClick();
		AppBoot.idle(0);
		// The dialog is kept so the test can show that a click on an empty list opens no new
		// dialog and only shows a toast.
		Dialog confirm = ShadowDialog.getLatestDialog();
		answer(true);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, CloudMsgStore.getInstance().count());
		m.findViewById(R.id.btn_1).performClick();
		AppBoot.idle(0);
		assertSame(confirm, ShadowDialog.getLatestDialog());
		assertEquals("没有可清空的消息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void libraryScreenFromTheNotification() throws Exception {
		AppBoot.boot();
		push("新碟上架", "星河乐队新专辑已上架");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification posted under the id CloudMsgDrawables.ICON carries a PendingIntent, and
		// its saved intent starts the library screen just as a tap would.
		Intent open = shadowOf(shadowOf(nm).getNotification(CloudMsgDrawables.ICON).contentIntent).getSavedIntent();
		Activity m = Robolectric.buildActivity(CloudMsgActivity.class, open).setup().get();
		ListView list = (ListView) m.findViewById(R.id.listView_1);
		assertEquals(1, list.getAdapter().getCount());
		push("畅听卡", "月卡 10 元");
		assertEquals(2, list.getAdapter().getCount());
		longPress(list, 0);
		answer(true);
		assertEquals("新碟上架|", row(list, 0).substring(0, 5));
		m.findViewById(R.id.btn_1).performClick();
		AppBoot.idle(0);
		answer(true);
		assertEquals(0, CloudMsgStore.getInstance().count());
		Dialog confirm = ShadowDialog.getLatestDialog();
		m.findViewById(R.id.btn_1).performClick();
		assertSame(confirm, ShadowDialog.getLatestDialog());
		// The library screen's empty toast is its str_msg_nothing resource, compared here through
		// getString.
		assertEquals(m.getString(R.string.str_msg_nothing), ShadowToast.getTextOfLatestToast());
		m.findViewById(R.id.back).performClick();
		assertEquals(true, m.isFinishing());
	}
}
