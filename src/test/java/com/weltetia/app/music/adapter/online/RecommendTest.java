package com.weltetia.app.music.adapter.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.media.musicplayer.MusicUtils;
import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.data.db.CommodityTable;
import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.mymusic.browse.PlaylistPage;
import com.weltetia.app.music.ui.ListPage;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Tab 1 (Recommend) from the launcher: the home page's strips and list, and what their taps open. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	static JDActivity main;

	// ---- the user's part

	/** Boots to the main screen and opens the tab. */
	static MyPage openTab(int index) throws Exception {
		main = AppBoot.boot();
		AppBoot.tab(main, index);
		return (MyPage) ((List<?>) field(root(), "tabs")).get(index);
	}

	static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) throw e;
			}
	}

	static RootPage root() throws Exception {
		return (RootPage) field(main, "playController");
	}

	/** The page on top of the main screen's stack. */
	static MyPage top() throws Exception {
		return root().getTopPage();
	}

	/** Lets page animations end and the requests they start come back. */
	static void go() {
		AppBoot.idle(1000);
		AppBoot.settle();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			AppBoot.idle(0);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static void back() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		go();
	}

	/** Taps the shown text: its nearest clickable view. */
	static void tap(View in, String text) {
		View v = find(in, text);
		assertNotNull(text, v);
		while (!v.isClickable()) v = (View) v.getParent();
		v.performClick();
		go();
	}

	static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		return null;
	}

	static boolean shows(String text) {
		return find(main.getWindow().getDecorView(), text) != null;
	}

	/** The texts of the visible text views under v (a list row need not be attached). */
	static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		String s = v instanceof TextView && ((TextView) v).length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		AppBoot.idle(20);
	}

	/** A horizontal drag over the window at height y. */
	static void swipe(float fromX, float toX, float y) {
		View w = main.getWindow().getDecorView();
		touch(w, MotionEvent.ACTION_DOWN, fromX, y);
		for (int i = 1; i <= 4; i++) touch(w, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y);
		touch(w, MotionEvent.ACTION_UP, toX, y);
		AppBoot.idle(1000);
	}

	/** Pulls the list down by its header and lets go. */
	static void pullDown(View list) {
		touch(list, MotionEvent.ACTION_DOWN, 100, 50);
		for (int y = 60; y < 400; y += 30) touch(list, MotionEvent.ACTION_MOVE, 100, y);
		touch(list, MotionEvent.ACTION_UP, 100, 400);
		go();
	}

	/** Scrolls to the list's end and lets it come to rest, as the framework reports it. */
	static void scrollToEnd(ListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		AppBoot.idle(100);
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) field(list, "mOnScrollListener");
		l.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		go();
	}

	/** The cell of a strip's shown screen (row_0 then row_1). */
	static View cell(RecommendSection s, int row, int i) {
		View screen = s.flipLayout.getChildAt(1);
		return ((ViewGroup) screen.findViewById(row == 0 ? R.id.row_0 : R.id.row_1)).getChildAt(i);
	}

	// ---- the jobs

	/** Job 1: the three strips, the banner flipping by itself and by swipe, paging, pull-down, retry. */
	@Test
	public void recommendHome() throws Exception {
		main = AppBoot.boot();
		// no network when the tab is first shown: the no-network view, whose tap loads again
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		AppBoot.tab(main, 1);
		RecommendPage page = (RecommendPage) ((List<?>) field(root(), "tabs")).get(1);
		RecommendSection banner = (RecommendSection) field(page, "topSection");
		RecommendSection charts = (RecommendSection) field(page, "middleSection");
		RecommendSection albums = (RecommendSection) field(page, "bottomSection");
		waitFor(() -> charts.moreView.getState() == 2 && shows("点击屏幕重试")); // the strips: tap to reload
		shadowOf(cm).setActiveNetworkInfo(net);
		tap(main.getWindow().getDecorView(), "点击屏幕重试");
		waitFor(() -> banner.items != null && charts.items != null && albums.items != null && !page.dataList.isEmpty());

		assertEquals(4, banner.groupCount); // one topic a screen
		assertEquals(4, banner.dotsContainer.getChildCount());
		assertEquals("热歌榜", ((TextView) cell(charts, 0, 0).findViewById(R.id.title)).getText().toString());
		assertEquals("星河", ((TextView) cell(albums, 0, 0).findViewById(R.id.title)).getText().toString()); // newest first
		assertEquals(10, page.dataList.size()); // page 1 of 12 playlists
		assertEquals(5, page.adapter.getCount()); // two a row

		AppBoot.idle(3500); // the 3 s wait and the 300 ms slide, from whenever in tap's second the strips came
		assertEquals(1, banner.currentGroup); // flipped by itself
		assertEquals(R.drawable.navigation_selected_pink, shadowOf(banner.dots[1].getDrawable()).getCreatedFromResId());
		float y = banner.flipLayout.getHeight() / 2f;
		swipe(40, 280, y);
		assertEquals(0, banner.currentGroup);
		swipe(280, 40, y);
		swipe(280, 40, y);
		assertEquals(2, banner.currentGroup);

		scrollToEnd(page.listView);
		assertEquals(12, page.dataList.size());
		assertEquals(6, page.adapter.getCount());

		page.listView.setSelection(0);
		pullDown(page.pullDownList);
		assertEquals(10, page.dataList.size()); // from page 1 again
		assertEquals(2, page.pageNumber);
	}

	/** The pages the home page opens, back on the home page after each. */
	static RecommendPage home() throws Exception {
		RecommendPage page = (RecommendPage) openTab(1);
		RecommendSection albums = (RecommendSection) field(page, "bottomSection");
		waitFor(() -> albums.items != null && !page.dataList.isEmpty());
		return page;
	}

	/** Swipes the banner on to the group and taps it. */
	static void topic(RecommendSection banner, int group) {
		while (banner.currentGroup != group) swipe(280, 40, banner.flipLayout.getHeight() / 2f);
		cell(banner, 0, 0).performClick();
		go();
	}

	/** The list page on top, once its first page has arrived. */
	static ListPage loaded() throws Exception {
		ListPage p = (ListPage) top();
		waitFor(() -> p.items != null && !p.items.isEmpty());
		return p;
	}

	static int queued() throws Exception {
		return MusicUtils.sService.getQueue().length;
	}

	/** Jobs 2-4: banner taps (topic albums, topic songs with and without play-all, web page), a chart, a playlist. */
	@Test
	public void recommendPages() throws Exception {
		RecommendPage page = home();
		RecommendSection banner = (RecommendSection) field(page, "topSection");
		topic(banner, 0); // subType 1: the topic's albums
		ListPage topic = loaded();
		assertTrue(topic instanceof TopicPage);
		assertEquals(" \"晴天日记\" \"2013-06-01\" \"苏晴\" \"￥15.0\" \"更多\"", texts(topic.adapter.getView(0, null, null)));
		back();
		topic(banner, 1); // subType 2: songs with a play row
		SongListPage songs = (SongListPage) loaded();
		assertTrue(songs.contentView.findViewById(R.id.action_row).isShown());
		tap(songs.contentView, "播放");
		assertEquals(4, queued()); // the four free songs
		back();
		topic(banner, 2); // subType 0: songs only
		assertEquals(View.GONE, top().contentView.findViewById(R.id.action_row).getVisibility());
		back();
		topic(banner, 3); // a url: the web page
		assertTrue(top() instanceof WebPage);
		WebView web = (WebView) top().contentView.findViewById(R.id.browser);
		assertTrue(shadowOf(web).getLastLoadedUrl().matches("http://127.0.0.1:\\d+/topic/t4"));
		back();

		// job 3: the chart's ranked rows and its play-all
		RecommendSection charts = (RecommendSection) field(page, "middleSection");
		cell(charts, 0, 0).performClick();
		go();
		AlbumDetailPage chart = (AlbumDetailPage) loaded();
		View row = chart.adapter.getView(3, null, null);
		assertEquals("4", ((TextView) row.findViewById(R.id.text_summary)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.icon).getVisibility());
		assertEquals(View.VISIBLE, chart.adapter.getView(0, null, null).findViewById(R.id.icon).getVisibility());
		tap(chart.contentView, "全部播放");
		assertEquals(4, queued()); // not the priced song without preview

		// job 4: a playlist, its description opened and closed, play-all
		back();
		page.adapter.getView(0, null, page.listView).findViewById(R.id.item_left).performClick();
		go();
		AlbumInfoPage list = (AlbumInfoPage) loaded();
		assertTrue(texts(list.contentView).contains("\"清晨轻音乐\" \"适合早晨的轻松歌曲\""));
		tap(list.contentView, "展开");
		assertTrue(find(list.contentView, "收起") != null);
		tap(list.contentView, "收起");
		tap(list.contentView, "全部播放");
		assertEquals(4, queued());
	}

	/** The shop ids in the cart. */
	static String cart() {
		String ids = "";
		try (Cursor c = main.getContentResolver().query(CommodityTable.commodityUri, null, null, null, null)) {
			while (c.moveToNext()) ids += c.getString(c.getColumnIndex(CommodityTable.COLUMN_CID)) + " ";
		}
		return ids;
	}

	/** The text the last share offered. */
	static String shared() {
		Intent chooser = shadowOf(main).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** A song row of the list page on top, with its action bar opened. */
	static View bar(ListPage page, int index) {
		View row = page.adapter.getView(index, null, null);
		row.findViewById(R.id.action).performClick();
		return page.adapter.getView(index, row, null);
	}

	/** Jobs 5-6: album detail (follow star, share, a priced album to the cart) and the song rows' action bars. */
	@Test
	public void albumAndRows() throws Exception {
		RecommendPage home = home();
		RecommendSection albums = (RecommendSection) field(home, "bottomSection");
		cell(albums, 0, 0).performClick(); // 星河, ￥20
		go();
		FavoritePage album = (FavoritePage) loaded();
		View header = album.contentView.findViewById(R.id.action_contain);
		assertEquals(" \"星河乐队\" \"2013-09-20\" \"￥20.0\" \"加入购物车\"", texts(header));
		tap(header, "加入购物车");
		assertEquals("a3 ", cart());
		assertTrue(shows("商品已被成功加入购物车")); // the in-app toast
		album.contentView.findViewById(R.id.share).performClick();
		assertTrue(shared().contains("《星河》"));

		// follow: sign in first, then the star fills; a second tap unfollows after a confirmation
		album.favoriteButton.performClick();
		go();
		MyPage login = top();
		((EditText) login.contentView.findViewById(R.id.edit_username)).setText("listener"); // an account no other test follows with
		((EditText) login.contentView.findViewById(R.id.edit_email)).setText("music2026");
		login.contentView.findViewById(R.id.btn_go).performClick();
		waitFor(() -> album.data.free);
		assertEquals(R.drawable.ic_star_full, shadowOf(album.favoriteButton.getDrawable()).getCreatedFromResId());
		album.favoriteButton.performClick();
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		waitFor(() -> !album.data.free);

		// job 6: a priced song without preview goes to the cart; follow; share
		back();
		cell(albums, 0, 1).performClick(); // 晴天日记
		go();
		ListPage songs = loaded();
		View bar = bar(songs, 1); // 小雨
		assertEquals(View.GONE, bar.findViewById(R.id.text1).getVisibility());
		tap(bar, "加入购物车");
		assertEquals("a3 m202 ", cart());
		bar = bar(songs, 1);
		tap(bar, "关注");
		waitFor(() -> ((ProductInfo) songs.items.get(1)).downloaded);
		bar = bar(songs, 1);
		tap(bar, "分享");
		assertTrue(shared().contains("《小雨/晴天日记》"));

		// a free song: download asks for the quality; add to playlist opens the playlist chooser
		back();
		cell(albums, 1, 1).performClick(); // 远方, free
		go();
		ListPage free = loaded();
		tap(bar(free, 0), "下载");
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选择下载品质"));
		ShadowDialog.getLatestDialog().dismiss();
		tap(bar(free, 0), "添加到");
		assertTrue(top() instanceof PlaylistPage);
	}

	/** A store song added to 我的最爱 (signed out, My Music not shown since): My Music counts it on return. */
	@Test
	public void favouriteFromTheStoreIsCountedOnMyMusic() throws Exception {
		cell((RecommendSection) field(home(), "bottomSection"), 1, 1).performClick(); // 远方
		go();
		tap(bar(loaded(), 0), "添加到");
		ListView lists = (ListView) top().contentView.findViewById(R.id.listView_1);
		waitFor(() -> lists.getCount() > 0);
		View favourites = AppBoot.row(find(lists, "我的最爱"));
		lists.performItemClick(favourites, lists.getPositionForView(favourites), 0);
		go(); // stored and counted while My Music is not shown
		AppBoot.tab(main, 0);
		waitFor(() -> texts(main.getWindow().getDecorView()).contains(" \"我的最爱\" \"1首歌曲\""));
	}
}
