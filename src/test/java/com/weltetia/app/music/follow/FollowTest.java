/*
 * Follows an album while signed out, which routes through sign-in and completes afterwards, then
 * follows a song from the album page, shares both and checks the shared text. It then finds both
 * under My follows on the account page and unfollows the song, cancelling once at the confirm
 * dialog before confirming.
 */
package com.weltetia.app.music.follow;

import static com.weltetia.app.music.AppBoot.back;
import static com.weltetia.app.music.AppBoot.field;
import static com.weltetia.app.music.AppBoot.go;
import static com.weltetia.app.music.AppBoot.texts;
import static com.weltetia.app.music.AppBoot.top;
import static com.weltetia.app.music.lib.user.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.lib.user.LoginRegPage;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.myjd.MyJDPage;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.PullDownListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Follow an album (signed out: after sign-in) and a song from the album page, share them, see them in My follows and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
	/**
	 * Set by the test; shared() reads started activities from it.
	 */
	JDActivity a;

	/** The row of the list whose texts start with the name, with its action bar open. */
	static View row(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with a null convertView and matched when its texts begin
			// with a space and the quoted name.
			View row = adapter.getView(i, null, list);
			if (texts(row).startsWith(" \"" + name + "\"")) {
				// Opens the row's action bar, then binds the same view again so the returned row
				// shows it open.
				row.findViewById(R.id.action).performClick();
				go();
				return adapter.getView(i, row, list);
			}
		}
		// Null when no row matches, which the unfollow check relies on.
		return null;
	}

	String shared() {
		// The next started activity is the share chooser; its wrapped intent holds the text, and
		// each call consumes one start.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void followShareAndUnfollow() throws Exception {
		a = boot();
		MyPage album = openAlbum(a, 0);
		ProductSummary data = (ProductSummary) field(album, "data");
		assertFalse(data.free); // not followed
		((View) field(album, "favoriteButton")).performClick(); // follow: sign in first, then it runs on
		go();
		// Following while signed out opens the sign-in page; after register the follow completes,
		// its toast shows and the album page is on top again.
		assertTrue(top(a) instanceof LoginRegPage);
		register(a);
		assertTrue(screen(a), screen(a).contains("添加关注成功!"));
		assertSame(album, top(a));
		assertTrue(data.free);
		ListView songs = (ListView) album.contentView.findViewById(R.id.list_view);
		// On the song row, text3 follows and text4 shares.
		View row = row(songs, "夜行");
		assertEquals("关注", ((TextView) row.findViewById(R.id.text3)).getText());
		row.findViewById(R.id.text3).performClick();
		go();
		assertTrue(screen(a).contains("添加关注成功!"));
		row.findViewById(R.id.text4).performClick();
		String text = shared();
		assertTrue(text, text.contains("《夜行/星河》") && text.contains("http://tunes.store.example/"));
		((View) field(album, "titleBar")).findViewById(R.id.share).performClick();
		text = shared();
		// The album's share text names it and links its skuId page.
		assertTrue(text, text.contains("《星河》") && text.contains("http://tunes.store.example/" + data.skuId + ".html"));

		// My follows: the song and the album; unfollow asks first
		while (top(a) != null) back(a);
		com.weltetia.app.music.AppBoot.tab(a, 0);
		a.findViewById(R.id.img_1).performClick();
		go();
		MyJDPage account = (MyJDPage) top(a);
		((PullDownListView) account.contentView.findViewById(R.id.list)).listView.performItemClick(null, 3, 3);
		go();
		MyPage follows = top(a);
		ViewPager pager = (ViewPager) follows.contentView.findViewById(R.id.pager);
		pager.setCurrentItem(1, false);
		go();
		assertTrue(texts(follows.contentView).contains(" \"星河\""));
		pager.setCurrentItem(0, false);
		go();
		ListView followed = (ListView) ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.list_view);
		row = row(followed, "夜行");
		row.findViewById(R.id.text3).performClick();
		assertTrue(dialogText().contains("确定取消关注该商品？"));
		// Cancelling keeps the row; confirming removes it with a toast.
		dialogButton(false);
		assertTrue(row(followed, "夜行") != null);
		row(followed, "夜行").findViewById(R.id.text3).performClick();
		dialogButton(true);
		assertTrue(screen(a).contains("取消关注成功"));
		assertEquals(null, row(followed, "夜行"));
	}
}
