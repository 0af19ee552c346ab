/*
 * Tests the settings tab row by row on a screen tall enough to show every row. Each test boots the
 * main activity and opens the tab. It then taps rows and switches and checks the jd_setting
 * preferences, started activities, alarms and files on storage. The helpers search the latest
 * dialog that is still showing before the activity's window. tap climbs to a clickable ancestor,
 * tapRow issues the list's item click, and reuse rebinds a row to another position so a tap shows
 * whether its listener follows the new data.
 */
package com.weltetia.app.music.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.MyApplication;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.CloudMessageActivity;
import com.weltetia.app.music.activity.JDActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Settings, tab 3 of the main screen: each row and what it changes (a tall screen shows all rows). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1000dp")
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The preferences every switch writes to, read back after each tap.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("jd_setting", 0);
	private JDActivity a;

	private void openSettings() {
		// button_more opens settings, tab 3, and one second of idle lets its list fill.
		a = AppBoot.boot();
		a.findViewById(R.id.button_more).performClick();
		AppBoot.idle(1000);
	}

	/** The settings tab lists its rows; the switches store their values; about. */
	@Test
	public void settingsTabRows() {
		openSettings();
		for (String row : new String[] {"2G/3G联网", "消息中心", "音质控制", "播放设置", "歌词效果", "下载路径", "扫描设置", "关于"})
			assertNotNull(row, find(row));
		assertNotNull(find("0条消息"));
		// Each row's cb_check switch stores its own flag, so the row is tapped on the switch, not
		// on the row.
		tap(AppBoot.row(find("2G/3G联网")).findViewById(R.id.cb_check));
		assertTrue(prefs.getBoolean("only_wifi", false));
		tap(AppBoot.row(find("消息中心")).findViewById(R.id.cb_check));
		assertTrue(prefs.getBoolean("open_push_msg", false));
		tapRow("消息中心");
		// Tapping the message center row itself, not its switch, starts CloudMessageActivity.
		assertEquals(CloudMessageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		tapRow("关于");
		assertNotNull(find("当前版本 1.0.0 build1"));
	}

	/** Sound quality, shake, sleep timer (exits the app when it goes off), auto sync, lyric effect. */
	@Test
	public void qualityPlayAndLyricSettings() {
		openSettings();
		tapRow("音质控制");
		tapRow("高音质");
		assertEquals("high", prefs.getString("timbre_set_list", ""));
		// The 高音质 row is rebound to position 2. Tapping its checkbox must act on position 2's
		// option, so the stored value becomes commonly, not high.
		tap(reuse("高音质", 2).findViewById(R.id.checkbox));
		assertEquals("commonly", prefs.getString("timbre_set_list", ""));
		back();
		tapRow("播放设置");
		tapRow("摇晃切歌");
		assertTrue(prefs.getBoolean("shake_switch", false));
		tap(reuse("定时睡眠", 0).findViewById(R.id.cb_check));
		assertFalse("the reused row switches shake off", prefs.getBoolean("shake_switch", true));
		tapRow("自动同步歌词和图片");
		assertFalse(prefs.getBoolean("auto_sync_lrc_pic", true));
		tapRow("定时睡眠");
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The stored value is 23:5 with an unpadded minute, while the row text shows 23:05.
		picker.updateTime(23, 5);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		AppBoot.idle(100);
		assertEquals("23:5", prefs.getString("sleep_time_list", ""));
		assertNotNull(find("程序将在23:05 退出"));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The scheduled alarm's PendingIntent is unwrapped to its saved intent and delivered to
		// the receiver by hand. The receiver ends the app, so MyApplication stops running and the
		// activity finishes.
		Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		new AlarmReceiver().onReceive(app, alarm);
		assertFalse(MyApplication.isRunning);
		assertTrue(a.isFinishing());
		// The first activity has finished, so a new boot is needed to reach the lyric effect row.
		a = AppBoot.boot();
		a.findViewById(R.id.button_more).performClick();
		AppBoot.idle(1000);
		tapRow("歌词效果");
		tap(byId(R.id.cb_check));
		assertFalse(prefs.getBoolean(LyricsEffectPage.KEY_GRADIENT, true));
	}

	/** Download path: no card, then browse, new folder, up, set; the row shows the path. */
	@Test
	public void downloadPathBrowseCreateAndSet() {
		openSettings();
		// With the card removed the row only shows an error; after remounting, the browser opens
		// at jdMusic/music.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		tapRow("下载路径");
		assertNotNull(find("找不到存储卡，无法设置"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tapRow("下载路径");
		String music = Environment.getExternalStorageDirectory().getPath() + "/jdMusic/music";
		assertNotNull(find(music));
		// Creating a folder from the dialog also moves the browser into it, as the path label
		// shows. back_parent goes up, and tapping the folder's row then set_path stores it.
		tap(byId(R.id.create_folder));
		firstEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("新歌");
		tap(AppBoot.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		assertTrue(new File(music + "/新歌").isDirectory());
		assertEquals(music + "/新歌", ((TextView) byId(R.id.path)).getText().toString());
		tap(byId(R.id.back_parent));
		tapRow("新歌");
		tap(byId(R.id.set_path));
		assertEquals(music + "/新歌", prefs.getString("custom_download_path", ""));
		assertNotNull(find("下载路径设置成功"));
	}

	/** Scan settings (short tracks, excluded folders); version check and update; feedback. */
	@Test
	public void scanVersionAndFeedback() {
		openSettings();
		tapRow("扫描设置");
		tapRow("不扫描60秒以内的歌曲");
		assertTrue(prefs.getBoolean("import_60_seconds", false));
		tap(reuse("指定不扫描的文件夹", 0).findViewById(R.id.checkbox));
		assertFalse("the row's checkbox turns the option off again", prefs.getBoolean("import_60_seconds", true));
		tapRow("指定不扫描的文件夹");
		back();
		// The folder holds an mp3 file, and the picker, opened again after it exists, lists its
		// path for the tap.
		File folder = new File(Environment.getExternalStorageDirectory(), "Songs");
		folder.mkdirs();
		try {
			new File(folder, "a.mp3").createNewFile();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		tapRow("指定不扫描的文件夹");
		waitFor(folder.getPath());
		tapRow(folder.getPath());
		back();
		assertEquals(folder.getPath(), prefs.getString("import_not_folder", ""));
		back();
		tapRow("版本更新");
		waitFor("当前已经是最新版本");
		tap(AppBoot.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		// With the installed versionName lowered to 0.9, the second check offers an update instead
		// of reporting the latest version.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		tapRow("版本更新");
		waitFor(app.getString(R.string.version_update_prompt));
		assertTrue(((TextView) find(app.getString(R.string.version_update_prompt))).getText().toString().endsWith("修复若干问题"));
		tap(AppBoot.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		Intent[] install = new Intent[1];
		// The update download runs in the background, so the wait stores the first started
		// activity into a one-element array and its type is checked after.
		AppBoot.waitFor("the installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		tapRow("意见反馈");
		// Submitting with an empty text field shows opinion_error instead of sending anything.
		tap(byId(R.id.btn_1));
		assertNotNull(find(app.getString(R.string.opinion_error)));
		((EditText) byId(R.id.et1)).setText("歌词不同步");
		byId(R.id.btn_1).performClick(); // not tap(): its idle could outlast the answer's toast
		waitFor("你的反馈意见已提交");
		AppBoot.waitFor("the feedback page closing", () -> byId(R.id.btn_1) == null);
	}

	// ---- the user's part

	private void back() {
		AppBoot.back(a);
	}

	private void waitFor(String text) {
		AppBoot.waitFor(text, () -> find(text) != null);
	}

	/**
	 * A showing latest dialog is searched first; only when it lacks the text is the activity's
	 * window searched.
	 */
	private View find(String text) {
		View d = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				? AppBoot.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) : null;
		return d != null ? d : AppBoot.find(a.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first search for the first EditText under v, or null when there is none.
	 */
	private static EditText firstEdit(View v) {
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
				if (e != null) return e;
			}
		return null;
	}

	private View byId(int id) {
		return AppBoot.byId(a.getWindow().getDecorView(), id);
	}

	/**
	 * Climbs from the given view to the nearest one with a click listener or a compound button, so
	 * a tap on a label reaches its row's handler, then idles for the handler's work.
	 */
	private static void tap(View v) {
		while (!v.hasOnClickListeners() && !(v instanceof CompoundButton)) v = (View) v.getParent();
		v.performClick();
		AppBoot.idle(1000);
	}

	/** The row showing text, bound again by its list's adapter to another position, as a list reuses rows. */
	private View reuse(String text, int position) {
		// AppBoot.row gives the list row holding the text. Passing it as convertView has the
		// adapter bind that same view to another position.
		View r = AppBoot.row(find(text));
		ListView list = (ListView) r.getParent();
		return list.getAdapter().getView(position, r, list);
	}

	private void tapRow(String text) {
		View r = AppBoot.row(find(text));
		ListView list = (ListView) r.getParent();
		// The row's own position and id are passed, as a touch on the list would pass them; the
		// idle lets the item handler finish.
		int p = list.getPositionForView(r);
		list.performItemClick(r, p, list.getItemIdAtPosition(p));
		AppBoot.idle(1000);
	}
}
