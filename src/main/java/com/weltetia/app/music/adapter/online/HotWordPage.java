/*
 * Shows the search landing page: a pull-to-refresh list whose header holds a search entry and
 * hot-keyword tags, with singer categories in the rows below. loadHotWordsAndSingers starts two
 * requests at once, HotWordCallback filling hotWords and the tag view and SingerCatCallback
 * filling singerGroups, revealing the list and hiding the loading indicator. Loading begins when
 * the entry animation ends while the page is visible. A pull-down goes through RefreshListener,
 * which sets refreshing so both requests skip the cache until SingerCatCallback clears the flag.
 */
package com.weltetia.app.music.adapter.online;

import android.content.ContentValues;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.util.ui.TagsViewGroup;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.PullDownListView;
import com.weltetia.app.music.ui.RootPage;

import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * 搜索分类页面: 包括热门关键字和歌手分类
 * 
 */
public final class HotWordPage extends MyPage implements View.OnClickListener {

    /**
     * Sent as the size parameter with page fixed at 1, so only the first 20 hot words are ever
     * asked for.
     */
    private final int pageSize = 20;// 热搜关键字每页条数

    /** 下拉刷新的listView */
    PullDownListView pullListView;
    /** listView */
    ListView listView;
    /** listView的头布局 */
    private LinearLayout headerLayout;

    // 热门关键字头部的搜索区域
    private View searchEntry;

    // 热门关键字话题区域
    View tagsArea;
    TagsViewGroup tagsView;
    // 热搜关键字
    ArrayList hotWords;// Keyword
    TagAdapter tagAdapter;
    /** 歌手分类数据 */
    SparseArray singerGroups;// ArrayList<ShareInfo>

    SongGroupAdapter singerAdapter;

    public HotWordPage(MyActivity activity, RootPage host) {
        super(activity, host);
        hideTitleBar();
        setContentLayout(R.layout.search);
        pullListView = (PullDownListView) findView(R.id.content_listview);
        listView = pullListView.listView;
        // The list stays hidden until SingerCatCallback receives at least one singer group.
        listView.setVisibility(View.GONE);
        pullListView.setFooterEnabled(false);
        pullListView.enableScrollListener();
        // A pull-down calls RefreshListener.onActivate, which clears both data sets and reloads.
        pullListView.setListener(new RefreshListener(this));

        // 准备头布局
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.search_header, null);

        // 搜索区域初始化
        searchEntry = headerLayout.findViewById(R.id.item_left);
        tagsArea = headerLayout.findViewById(R.id.section_hotword);
        tagsView = (TagsViewGroup) headerLayout.findViewById(R.id.tagsview);
        tagAdapter = new TagAdapter(this);
        // The header is added before the adapter is set, an order older ListView versions require;
        // passing false keeps the header from being selectable.
        listView.addHeaderView(headerLayout, null, false);
        singerAdapter = new SongGroupAdapter(this, (byte) 0);
        listView.setAdapter(singerAdapter);
    }

    // 打开关键字的搜索结果页
    void openSearchResult(Object keyword) {
        SearchResultPage resultPage = new SearchResultPage(activity, host);
        resultPage.setKeyword((String) keyword);
        startPage(resultPage);
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    public void onPageUnload() {
    }

    @Override
    public void refresh() {
        // The search entry only becomes clickable once refresh runs; before that, taps on it do
        // nothing.
        searchEntry.setOnClickListener(this);
    }

    /**
     * Both requests are built and started back to back, and each is registered with addRequest so
     * the page can track it; the loading indicator shown here is hidden only by SingerCatCallback.
     */
    final void loadHotWordsAndSingers() {
        showLoading("");
        HttpResponseHandler callbackH = new HotWordCallback(this);
        // The cache flag is read separately for each request, but since refreshing is cleared only
        // when the singer callback completes, both see the same value.
        boolean useCache = canUseCache();
        ContentValues params = new ContentValues();
        params.put("page", 1 + "");
        params.put("size", pageSize + "");
        HttpRequest requestH = RequestManager.getInstance().newRequest(
                "hotword_getHotWordList.action", params, callbackH);
        requestH.useCache = useCache;
        requestH.startUnlessCancelled();
        addRequest(requestH);
        HttpResponseHandler callback = new SingerCatCallback(this);
        boolean useCache1 = canUseCache();
        ContentValues params1 = new ContentValues();
        HttpRequest request = RequestManager.getInstance().newRequest(
                "search_getSingerCatByGroup.action", params1, callback);
        request.useCache = useCache1;
        request.startUnlessCancelled();
        addRequest(request);
    }
    
    private boolean useCache = true;
    
    /**
     * Cache is used unless disabled or a pull-to-refresh is in progress, e.g. refreshing true
     * gives false and forces a network fetch.
     */
    private boolean canUseCache() {
        return useCache && !refreshing;
    }

    /** 刷新标记（避免使用缓存） */
    boolean refreshing = false;
    /**
     * Set when singer groups arrive and handed to finishRefresh as the last update time; it stays
     * null until the first successful load.
     */
    Date refreshDate;
    long lastUpdateTime;

    @Override
    public void onEnter() {
    }

    @Override
    public void onInAnimationCompleted() {
        // Loading waits for the animation to finish and runs only if the page is still visible.
        if (this.isVisible) {
            loadHotWordsAndSingers();
        }
        super.onInAnimationCompleted();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only the header's search entry is handled; it opens a fresh SearchPage.
        case R.id.item_left:
            startPage(new SearchPage(activity, host));
            break;
        }
    }
}
