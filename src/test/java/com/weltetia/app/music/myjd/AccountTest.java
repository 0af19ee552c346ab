/*
 * Drives the account page of a newly registered user under Robolectric. UserSteps boots the app
 * against this JVM's own server and registers from My Music's header, and a second tap on the
 * header opens the account page. One test walks through the avatar picker, an unpaid order and
 * logout. The other checks that the bought lists stay empty until test code marks an album paid on
 * the server, and that a downloaded song can be hidden. Row counts are read from the page's
 * adapter by counts.
 */
package com.weltetia.app.music.myjd;

import static com.weltetia.app.music.AppBoot.back;
import static com.weltetia.app.music.AppBoot.go;
import static com.weltetia.app.music.AppBoot.texts;
import static com.weltetia.app.music.AppBoot.top;
import static com.weltetia.app.music.AppBoot.waitFor;
import static com.weltetia.app.music.lib.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.android.media.musicplayer.MusicUtils;
import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.download.DownloadEntity;
import com.weltetia.app.music.download.db.DownloadDbManager;
import com.weltetia.app.music.lib.user.UserHelper;
import com.weltetia.app.music.ui.MyPage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The account page and the pages of its three rows, from My Music's header, on a new account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	static final String SONG = "\"晴天日记\" \"苏晴\" \"¥2.0\" "; // the song's row (the album has its name too)
	JDActivity a;
	String name;

	/** Boots, registers a new account from My Music's header and opens the account page. */
	MyJDPage account() throws Exception {
		// The first tap on the header opens the sign-in page that register expects on top; after
		// registering, the same tap opens the account page instead.
		a = boot();
		a.findViewById(R.id.img_1).performClick();
		go();
		name = register(a);
		a.findViewById(R.id.img_1).performClick();
		go();
		return (MyJDPage) top(a);
	}

	MyPage row(MyJDPage page, int position) throws Exception {
		ListView menu = ((com.weltetia.app.music.ui.PullDownListView) page.contentView.findViewById(R.id.list)).listView;
		// In these tests row 1 opens the bought songs and row 2 opens the orders.
		menu.performItemClick(null, position, position);
		go();
		return top(a);
	}

	static ListView list(MyPage page) {
		return (ListView) page.contentView.findViewById(R.id.list_view);
	}

	@Test
	public void accountPageAvatarOrdersAndLogout() throws Exception {
		MyJDPage page = account();
		View header = page.headerView;
		String shown = texts(header);
		// A new account shows its name next to "普通会员", with zero figures "0.0" and "0".
		assertTrue(shown, shown.contains("\"" + name + "\" \"普通会员\"") && shown.contains("\"0.0\" \"0\"") && shown.contains("开通包月"));
		assertEquals(View.GONE, header.findViewById(R.id.download).getVisibility());
		assertEquals("[0, 0, 0]", counts(page));

		// avatar from the gallery: pick, crop, upload; the camera path goes to the same crop
		header.findViewById(R.id.avatar).performClick();
		// Item 1 of the avatar dialog starts the gallery pick; item 0, used below, starts the
		// camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Hands back a picked image URI, after which the page starts the crop activity checked
		// next.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 150 by 150 bitmap in its "data" extra, and the page then
		// stores it as the new avatar.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		waitFor("the new avatar stored", () -> UserHelper.getCurrentUser().smallImgUrl.contains("/img/avatar/"));
		go();
		header.findViewById(R.id.avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(0);
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs(); // the camera app writes the photo
		new FileOutputStream(photo).close();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// The camera result comes back with no data intent, so the page crops the file it named in
		// EXTRA_OUTPUT.
		assertEquals(Uri.fromFile(photo), shadowOf(a).getNextStartedActivityForResult().intent.getData());

		// an order (placed as the cart's checkout does): billing opens its page and the order stays unpaid
		page.placeOrder(new String[] {"m201"});
		go();
		assertEquals("com.weltetia.app.music.activity.WebViewActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// reload fetches the counts again; the second item then holds the one unpaid order.
		page.reload();
		go();
		assertEquals("[0, 1, 0]", counts(page));
		MyPage orders = row(page, 2);
		// A null convertView makes the adapter build a fresh row, so its texts and button come
		// from the first order.
		View first = list(orders).getAdapter().getView(0, null, list(orders));
		String row = texts(first);
		assertTrue(row, row.contains("￥2.00") && row.contains("晴天日记") && row.contains("等待付款") && row.contains("付款"));
		shadowOf(a).clearNextStartedActivities();
		first.findViewById(R.id.order_item_action).performClick();
		go();
		Intent payPage = shadowOf(a).getNextStartedActivity();
		String pay = payPage + " " + payPage.getStringExtra("key");
		assertTrue(pay, pay.contains("/pay?orderId="));
		back(a);
		orders = row(page, 2);
		assertTrue(texts(list(orders).getAdapter().getView(0, null, list(orders))).contains("等待付款"));
		list(orders).performItemClick(null, 0, 0);
		go();
		assertTrue(top(a) instanceof OrderDetailPage);
		String detail = texts(top(a).contentView);
		assertTrue(detail, detail.contains("￥2.00") && detail.contains("等待付款") && detail.contains("晴天日记"));
		back(a);
		// The two backs close the order detail and then the orders page, leaving the account page
		// with its logout button.
		back(a);

		// log out: confirm, signed out, the saved password gone and the name kept
		page.contentView.findViewById(R.id.logout).performClick();
		assertTrue(dialogText().contains("是否退出登录？"));
		dialogButton(true);
		assertTrue(screen(a).contains("您已退出登录"));
		assertNull(top(a));
		assertFalse(UserHelper.hasPin());
		assertEquals("", UserHelper.getSavedPassword());
		assertEquals(name, UserHelper.getSavedUserName());
	}

	/**
	 * Reads the "num" of the adapter's first three items as "[a, b, c]". Item 0 goes with row 1's
	 * bought page and item 1 with row 2's orders, so one paid album gives "[1, 0, 0]" and one
	 * unpaid order gives "[0, 1, 0]".
	 */
	String counts(MyJDPage page) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 3; i++) sb.append(i == 0 ? "[" : ", ").append(((android.content.ContentValues) page.adapter.getItem(i)).getAsInteger("num"));
		return sb.append(']').toString();
	}

	@Test
	public void boughtListsEmptyUntilPaidAndHideDownloaded() throws Exception {
		MyJDPage page = account();
		MyPage bought = row(page, 1);
		// Before anything is paid, the song page shows "暂无数据" and the pager's second page has no
		// song either.
		assertTrue(screen(a), texts(bought.contentView).contains("暂无数据"));
		((ViewPager) bought.contentView.findViewById(R.id.pager)).setCurrentItem(1, false);
		go();
		assertFalse(texts(bought.contentView).contains("晴天日记"));
		back(a);

		// only test code makes anything bought
		AppBoot.server.setPaid(name, "a2");
		page.reload();
		go();
		assertEquals("[1, 0, 0]", counts(page));
		bought = row(page, 1);
		String songs = texts(bought.contentView);
		assertTrue(songs, songs.contains("晴天日记") && songs.contains("小雨") && songs.contains("晚风"));
		bought.contentView.findViewById(R.id.fav_action).performClick(); // play all: the bought songs play in full
		go();
		assertEquals(3, MusicUtils.sService.getQueue().length);
		assertTrue(MusicUtils.sService.getPath().contains("/audio/m201-64-"));
		((ViewPager) bought.contentView.findViewById(R.id.pager)).setCurrentItem(1, false);
		go();
		assertTrue(texts(bought.contentView).contains("2013-06-01"));

		// a downloaded song hides while the box is ticked
		((ViewPager) bought.contentView.findViewById(R.id.pager)).setCurrentItem(0, false);
		go();
		// Fakes a finished download: an empty file in the app's files directory, and a
		// DownloadEntity for m201 with state 4 that points at it, inserted in the download
		// database.
		File file = new File(a.getFilesDir(), "m201.wav");
		new FileOutputStream(file).close();
		DownloadEntity done = new DownloadEntity();
		done.musicId = "m201";
		done.title = "晴天日记";
		done.state = 4;
		done.savePath = file.getPath();
		DownloadDbManager.insert(a, done);
		go();
		CheckBox hide = (CheckBox) bought.contentView.findViewById(R.id.check_all);
		// While check_all is ticked, the row of the song with a download record drops out and 小雨
		// stays; unticking brings the row back.
		hide.setChecked(true);
		go();
		songs = texts(bought.contentView);
		assertTrue(songs, !songs.contains(SONG) && songs.contains("小雨"));
		hide.setChecked(false);
		go();
		assertTrue(texts(bought.contentView).contains(SONG));
	}
}
