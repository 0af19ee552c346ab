package com.weltetia.app.music.adapter.online;

import static com.weltetia.app.music.AppBoot.back;
import static com.weltetia.app.music.AppBoot.field;
import static com.weltetia.app.music.AppBoot.find;
import static com.weltetia.app.music.AppBoot.go;
import static com.weltetia.app.music.AppBoot.root;
import static com.weltetia.app.music.AppBoot.texts;
import static com.weltetia.app.music.AppBoot.top;
import static com.weltetia.app.music.AppBoot.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.media.musicplayer.MusicUtils;
import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.JDActivity;
import com.weltetia.app.music.data.db.CommodityTable;
import com.weltetia.app.music.mymusic.browse.PlaylistPage;
import com.weltetia.app.music.ui.ListPage;
import com.weltetia.app.music.ui.MyPage;

import java.util.List;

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
		return (MyPage) ((List<?>) field(root(main), "tabs")).get(index);
	}

	/** Taps the shown text: its nearest clickable view. */
	static void tap(View in, String text) {
		View v = find(in, text);
		assertNotNull(text, v);
		while (!v.isClickable()) v = (View) v.getParent();
		v.performClick();
		go();
	}

	static boolean shows(String text) {
		return find(main.getWindow().getDecorView(), text) != null;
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
		RecommendPage page = (RecommendPage) ((List<?>) field(root(main), "tabs")).get(1);
		RecommendSection banner = (RecommendSection) field(page, "topSection");
		RecommendSection charts = (RecommendSection) field(page, "middleSection");
		RecommendSection albums = (RecommendSection) field(page, "bottomSection");
		waitFor("the strips' retry view", () -> charts.moreView.getState() == 2 && shows("点击屏幕重试")); // the strips: tap to reload
		charts.moreView.setState(1); // as a load starts
		assertEquals("正在加载...", ((TextView) charts.moreView.findViewById(R.id.text_state)).getText().toString());
		shadowOf(cm).setActiveNetworkInfo(net);
		tap(main.getWindow().getDecorView(), "点击屏幕重试");
		waitFor("the strips and the list", () -> banner.items != null && charts.items != null && albums.items != null && !page.dataList.isEmpty());

		assertEquals(4, banner.groupCount); // one topic a screen
		assertEquals(4, banner.dotsContainer.getChildCount());
		assertEquals("热歌榜", ((TextView) cell(charts, 0, 0).findViewById(R.id.title)).getText().toString());
		assertEquals("星河", ((TextView) cell(albums, 0, 0).findViewById(R.id.title)).getText().toString()); // newest first
		assertEquals(10, page.dataList.size()); // page 1 of 12 playlists
		assertEquals(5, page.adapter.getCount()); // two a row

		int first = banner.currentGroup;
		waitFor("the banner flipping by itself", () -> banner.currentGroup == (first + 1) % 4);
		AppBoot.idle(300); // the slide
		assertEquals(R.drawable.navigation_selected_pink, shadowOf(banner.dots[(first + 1) % 4].getDrawable()).getCreatedFromResId());
		float y = banner.flipLayout.getHeight() / 2f;
		swipe(40, 280, y);
		assertEquals(first, banner.currentGroup);
		swipe(280, 40, y);
		swipe(280, 40, y);
		assertEquals((first + 2) % 4, banner.currentGroup);

		scrollToEnd(page.listView);
		AppBoot.waitFor("page 2's request to end, the main thread not run", -1, () -> !AppBoot.working());
		assertEquals(10, page.dataList.size()); // the list's data changes only on the main thread, with the notify
		go();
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
		waitFor("the home page's albums and list", () -> albums.items != null && !page.dataList.isEmpty());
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
		ListPage p = (ListPage) top(main);
		waitFor("the list page's first page", () -> p.items != null && !p.items.isEmpty());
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
		back(main);
		topic(banner, 1); // subType 2: songs with a play row
		SongListPage songs = (SongListPage) loaded();
		assertTrue(songs.contentView.findViewById(R.id.action_row).isShown());
		tap(songs.contentView, "播放");
		assertEquals(4, queued()); // the four free songs
		back(main);
		topic(banner, 2); // subType 0: songs only
		assertEquals(View.GONE, top(main).contentView.findViewById(R.id.action_row).getVisibility());
		back(main);
		topic(banner, 3); // a url: the web page
		assertTrue(top(main) instanceof WebPage);
		WebView web = (WebView) top(main).contentView.findViewById(R.id.browser);
		assertTrue(shadowOf(web).getLastLoadedUrl().matches("http://127.0.0.1:\\d+/topic/t4"));
		back(main);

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
		back(main);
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

	/** A song row of the list page on top, with its action bar opened. */
	static View bar(ListPage page, int index) {
		View row = page.adapter.getView(index, null, null);
		row.findViewById(R.id.action).performClick();
		return page.adapter.getView(index, row, null);
	}

	/** Jobs 5-6: album detail (a priced album to the cart) and the song rows' action bars. */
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

		// job 6: a priced song without preview goes to the cart
		back(main);
		cell(albums, 0, 1).performClick(); // 晴天日记
		go();
		ListPage songs = loaded();
		View bar = bar(songs, 1); // 小雨
		assertEquals(View.GONE, bar.findViewById(R.id.text1).getVisibility());
		tap(bar, "加入购物车");
		assertEquals("a3 m202 ", cart());

		// a free song: download asks for the quality; add to playlist opens the playlist chooser
		back(main);
		cell(albums, 1, 1).performClick(); // 远方, free
		go();
		ListPage free = loaded();
		tap(bar(free, 0), "下载");
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("选择下载品质"));
		ShadowDialog.getLatestDialog().dismiss();
		tap(bar(free, 0), "添加到");
		assertTrue(top(main) instanceof PlaylistPage);
	}

	/** A store song added to 我的最爱 (signed out, My Music not shown since): My Music counts it on return. */
	@Test
	public void favouriteFromTheStoreIsCountedOnMyMusic() throws Exception {
		cell((RecommendSection) field(home(), "bottomSection"), 1, 1).performClick(); // 远方
		go();
		tap(bar(loaded(), 0), "添加到");
		ListView lists = (ListView) top(main).contentView.findViewById(R.id.listView_1);
		waitFor("the playlists", () -> lists.getCount() > 0);
		View favourites = AppBoot.row(find(lists, "我的最爱"));
		lists.performItemClick(favourites, lists.getPositionForView(favourites), 0);
		go(); // stored and counted while My Music is not shown
		AppBoot.tab(main, 0);
		waitFor("My Music counting the favourite", () -> texts(main.getWindow().getDecorView()).contains(" \"我的最爱\" \"1首歌曲\""));
	}
}
