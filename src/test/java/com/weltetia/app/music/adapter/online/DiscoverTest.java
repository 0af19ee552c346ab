package com.weltetia.app.music.adapter.online;

import static com.weltetia.app.music.AppBoot.back;
import static com.weltetia.app.music.AppBoot.go;
import static com.weltetia.app.music.AppBoot.texts;
import static com.weltetia.app.music.AppBoot.top;
import static com.weltetia.app.music.AppBoot.waitFor;
import static com.weltetia.app.music.adapter.online.RecommendTest.main;
import static com.weltetia.app.music.adapter.online.RecommendTest.shows;
import static com.weltetia.app.music.adapter.online.RecommendTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.R;
import com.weltetia.app.music.ui.MyPage;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tab 2 (Discover) from the launcher: hot words, search with its history, singers by category. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

	/** Types the word into the page's box and taps its search button. */
	static void search(MyPage page, int box, int button, String word) {
		((EditText) page.contentView.findViewById(box)).setText(word);
		page.contentView.findViewById(button).performClick();
	}

	/** Shows the results' tab (0 songs, 1 albums) and waits for it to show the texts. */
	static void results(int tab, String shown) throws Exception {
		ViewPager pager = (ViewPager) top(main).contentView.findViewById(R.id.pager);
		pager.setCurrentItem(tab, false);
		waitFor("the results showing " + shown, () -> texts(pager).contains(shown));
	}

	/** Jobs 7-9: hot words and the search box, search history (blank refused, five newest, cleared), results. */
	@Test
	public void search() throws Exception {
		HotWordPage discover = (HotWordPage) RecommendTest.openTab(2);
		waitFor("the hot words and singer groups", () -> discover.hotWords != null && discover.singerGroups != null);
		assertEquals(10, discover.tagsView.getChildCount());
		assertEquals(" \"华语男歌手\" \"华语女歌手\" \"华语组合\"", texts(discover.singerAdapter.getView(0, null, null)));
		assertEquals(" \"欧美男歌手\" \"欧美女歌手\"", texts(discover.singerAdapter.getView(1, null, null))); // past a group with none

		// a hot word: its results, searched again from their own box
		tap(discover.tagsView, "星河");
		SearchResultPage result = (SearchResultPage) top(main);
		results(0, " \"全部播放\" \"星河\" \"星河乐队\" \"更多\" \"夜行\" \"星河乐队\" \"更多\"");
		results(1, " \"星河\" \"2013-09-20\" \"星河乐队\" \"￥20.0\"");
		search(result, R.id.searchcontent, R.id.searchButton, "Paper Moon");
		go();
		results(1, " \"Paper Moon\" \"2013-01-08\" \"Clara Vale\"");
		results(0, " \"Paper Moon\" \"Clara Vale\"");
		search(result, R.id.searchcontent, R.id.searchButton, " ");
		assertNotNull(result.searchInput.getAnimation()); // the shake
		AppBoot.idle(100);
		assertTrue(shows("请输入关键词"));
		for (String word : new String[] {"远方", "苏晴", "白昼", "小雨", "Lin"}) {
			search(result, R.id.searchcontent, R.id.searchButton, word);
			go();
		}
		results(0, " \"远方\" \"林远\"");
		back(main);

		// the search page: blank refused; the five newest words, searchable again; cleared
		tap(discover.contentView, "搜索歌曲、专辑、歌手");
		SearchPage entry = (SearchPage) top(main);
		search(entry, R.id.search_key_et, R.id.search_btn, "  ");
		assertNotNull(entry.searchInput.getAnimation());
		AppBoot.idle(100);
		assertTrue(shows("请输入关键词"));
		assertEquals(Arrays.asList("Lin", "小雨", "白昼", "苏晴", "远方"), entry.history.words); // the list shows these
		ListView history = (ListView) entry.contentView.findViewById(R.id.listview);
		assertEquals(6, history.getCount()); // and the clear row
		history.performItemClick(null, 2, 2); // 白昼
		go();
		assertEquals("白昼", ((SearchResultPage) top(main)).keyword);
		results(0, " \"白昼\" \"周白\"");
		back(main);
		tap(discover.contentView, "搜索歌曲、专辑、歌手");
		entry = (SearchPage) top(main);
		assertEquals(Arrays.asList("白昼", "Lin", "小雨", "苏晴", "远方"), entry.history.words);
		history = (ListView) entry.contentView.findViewById(R.id.listview);
		tap(history.getAdapter().getView(5, null, history), "清除搜索记录");
		assertEquals(View.VISIBLE, entry.contentView.findViewById(R.id.item_right).getVisibility());
		assertEquals(View.GONE, entry.contentView.findViewById(R.id.listview).getVisibility());
	}

	/** Jobs 10-11: a category's singers (recommended grid, name list, initial-letter filter) and a singer's songs and albums. */
	@Test
	public void singers() throws Exception {
		HotWordPage discover = (HotWordPage) RecommendTest.openTab(2);
		waitFor("the singer groups", () -> discover.singerGroups != null);
		tap(discover.singerAdapter.getView(0, null, null), "华语男歌手");
		SingerListPage singers = (SingerListPage) top(main);
		waitFor("the singers", () -> singers.singers != null && !singers.singers.isEmpty());
		assertEquals(" \"林远\" \"周白\"", texts(singers.recommendGrid));
		assertEquals(2, singers.singers.size());
		singers.totalCount = 45; // as if the server counted more singers than these
		singers.hasMore = true;
		singers.onScroll(singers.listView, 0, 3, 3);
		singers.onScrollStateChanged(singers.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		singers.onScrollStateChanged(singers.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		go();
		assertEquals("a second stop at the bottom waits for the next page", 2, AppBoot.field(singers, "page"));

		tap(singers.contentView, "华语男歌手"); // the title opens the letter filter
		GridView letters = (GridView) singers.filterDialog.findViewById(R.id.grid_view_idr);
		letters.performItemClick(null, 26, 26); // Z
		go();
		assertEquals(1, singers.singers.size());
		assertEquals(" \"周白\"", texts(singers.listAdapter.getView(0, null, null)));
		tap(singers.contentView, "华语男歌手");
		letters.performItemClick(null, 0, 0); // 热门: only back to the top
		go();
		assertEquals(1, singers.singers.size());

		singers.recommendGrid.performItemClick(null, 0, 0); // 林远
		go();
		SingerDetailPage singer = (SingerDetailPage) top(main);
		assertTrue(texts(singer.contentView).contains(" \"单曲(2)\" \"专辑(1)\""));
		results(0, " \"远方\" \"林远\" \"更多\" \"回声\" \"林远\"");
		results(1, " \"远方\" \"2012-03-15\" \"林远\"");
	}
}
