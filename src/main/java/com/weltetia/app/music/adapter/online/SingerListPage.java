/*
 * Shows the singers of one category in a paged ListView, with a grid of recommended singers in the
 * list header and a title-bar filter dialog that narrows the list by initial. setCategory must be
 * called before loading, since both requests read category.title. onInAnimationCompleted calls
 * loadRecommend, which requests up to 8 recommendations and page 1. onData restarts at page 1 with
 * a new initial, and stopping a scroll near the bottom requests the next page. The callbacks and
 * listeners in this package read and write its package-private fields directly.
 */
package com.weltetia.app.music.adapter.online;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.model.ShareInfo;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.util.ScreenUtil;
import com.weltetia.app.music.lib.util.ui.MyGridView;
import com.weltetia.app.music.ui.LoadingView;
import com.weltetia.app.music.ui.MoreView;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.ArrayList;

/**
 * 歌手列表页
 */
public final class SingerListPage extends MyPage implements AbsListView.OnScrollListener {
    // common
    private String title;

    // list
    ListView listView;
    private LinearLayout recommendHeader;
    LoadingView loadingView;
    View recommendSection; // 推荐区标题
    SingerListAdapter listAdapter;

    MyGridView recommendGrid;
    RecommendSingerAdapter recommendAdapter;

    private boolean atBottom;
    /**
     * Rows per request; together with page, it decides whether more rows remain on the server.
     */
    private final int pageSize = 20;
    private int page = 1; // current page

    MoreView moreView;
    /**
     * Set true by SingerListCallback when rows remain after a page, and cleared in
     * onScrollStateChanged while a next-page request is pending.
     */
    boolean hasMore;
    /**
     * Taken from the count of the last reply whose code was 1.
     */
    int totalCount;
    /**
     * The same list object the adapter shows; callbacks append results to it.
     */
    ArrayList singers;

    /**
     * Read and stamped by SingerListAdapter.onClick to drop taps within 800 ms.
     */
    long lastClickTime;

    // parameters

    String initialLetter = null;
    ShareInfo category;

    SortDialog filterDialog;
    /**
     * Flipped by FilterToggleListener, and cleared by SortDialog on dismiss or on selection.
     */
    boolean dialogShowing = false;

    public SingerListPage(MyActivity activity, RootPage parent,
            String title) {
        super(activity, parent);

        this.title = title;

        setContentLayout(R.layout.singer_list_page);
    }

    /**
     * Builds a new dialog on each call, anchored at the top, offset 60 dp from the horizontal
     * centre and 35 dp down, and 180 dp wide.
     */
    void createFilterDialog() {
        filterDialog = new SortDialog(SingerListPage.this, activity);
        Window win = filterDialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.x = ScreenUtil.dpToPx(60.0F);
        params.y = ScreenUtil.dpToPx(35.0F);
        params.width = ScreenUtil.dpToPx(180.0F);
        win.setAttributes(params);
    }

    /**
     * Sends the recommend request and the first page request back to back. Each has its own
     * callback, so they can finish in either order.
     */
    void loadRecommend() {
        RecommendCallback callback = new RecommendCallback(this);

        String singerType = category.title;

        ContentValues params = new ContentValues();
        params.put("catid", singerType);
        params.put("page", String.valueOf(1));
        params.put("pageRows", String.valueOf(8));

        HttpRequest r = RequestManager.getInstance().newRequest(
                "singer_getRecommentSingerByType.action", params, callback);
        r.startUnlessCancelled();
        addRequest(r);

        loadPage(1, 1, initialLetter);
    }

    // status: 1 首次加载, 2 加载下一页, 3 重新加载
    void loadPage(int pageNo, int status, String filterId) {
        // Only modes 1 and 3 show the full loading indicator; mode 2 shows only the footer state
        // set below.
        if (status == 1 || status == 3) {
            showLoading("");
        }

        // Stores the filter so later next-page and retry requests reuse it.
        initialLetter = filterId;

        loadingView.setVisibility(View.INVISIBLE);
        moreView.setState(1);

        SingerListCallback callback = new SingerListCallback(this, status, pageNo);

        String singerType = category.title;

        ContentValues params = new ContentValues();
        params.put("catid", singerType);
        params.put("page", String.valueOf(pageNo));
        params.put("pageRows", String.valueOf(pageSize));

        // A null or empty initial sends no filter, which requests the unfiltered list.
        if (!TextUtils.isEmpty(initialLetter)) {
            params.put("initial", initialLetter);
        }

        HttpRequest r = RequestManager.getInstance().newRequest(
                "singer_getSingerInfobyType.action", params, callback);
        r.startUnlessCancelled();
        addRequest(r);
    }

    public void setCategory(ShareInfo catog) {
        this.category = catog;
    }

    @Override
    public void refresh() {
        listView = (ListView)contentView.findViewById(R.id.singer_list_idr);
        loadingView = (LoadingView)contentView.findViewById(R.id.loading_lvr);
        loadingView.setMessages("", "", "\u6682\u65e0\u6570\u636e\uff0c\u8bf7\u91cd\u8bd5");

        moreView = new MoreView(context);
        moreView.setState(0);

        loadingView.setOnClickListener(new SingerListEmptyRetryListener(this));

        recommendHeader = (LinearLayout)LayoutInflater.from(this.context).inflate(
                R.layout.recommend_singer_header, null);
        recommendSection = recommendHeader.findViewById(R.id.grid_section_title);

        recommendGrid = (MyGridView)recommendHeader.findViewById(R.id.grid_view_idr);
        recommendAdapter = new RecommendSingerAdapter(this);

        // Added before setAdapter, as older ListView versions require. isSelectable false keeps
        // header taps out of onItemClick.
        listView.addHeaderView(recommendHeader, null, false);

        recommendGrid.setAdapter(recommendAdapter);
        recommendGrid.setOnItemClickListener(new SingerGridClickListener(this));

        listView.setOnScrollListener(this);
        listAdapter = new SingerListAdapter(this, activity);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new SingerItemClickListener(this));

    }

    /**
     * Loading starts from onInAnimationCompleted and onData instead.
     */
    @Override
    public void onPageUnload() {
        // empty
    }

    @Override
    public void onData(Object data) {
        // Clears the shared list in place so the adapter, which holds the same object, empties at
        // once, then reloads page 1 in mode 3 with the chosen initial.
        page = 1;
        if (singers != null) {
            singers.clear();
        } else {
            singers = new ArrayList();
        }
        listAdapter.setItems(singers);

        // data must be a String or null, or the cast throws.
        String filterId = (String)data;
        loadPage(page, 3, filterId);
    }

    @Override
    public void onPageLoad() {
        // empty
    }

    @Override
    public void onEnter() {
        activity.gallery = null;
        setTitleBar(title, 8);

        if (titleText != null) {
            titleText.setVisibility(View.GONE);
        }

        TextView filterToggle = (TextView)contentView.findViewById(R.id.title_text_idr);
        filterToggle.setOnClickListener(new FilterToggleListener(this));
        filterToggle.setText(title);
        filterToggle.setVisibility(View.VISIBLE);

        // Builds a new dialog on every entry, replacing the reference to any earlier one.
        createFilterDialog(); // for filter dialog
    }

    @Override
    public void onInAnimationCompleted() {
        // 可见时请求推荐歌手
        if (isVisible) {
            loadRecommend();
        }

        super.onInAnimationCompleted();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Near the bottom means the last visible row reaches the second-to-last item: with 24
        // items, 18 + 5 >= 23 counts.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            // 当滑到到底自动加载
            if (atBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                    hasMore && page * pageSize < totalCount) {
                // Runs only once scrolling stops. With page 2 at 20 rows per page, 40 < totalCount
                // 45, so page 3 loads. page is increased before the request, and hasMore waits for
                // its answer, so a second stop asks for no page while this one is on its way.
                hasMore = false;
                loadPage(++page, 2, initialLetter);
            }
            break;
        default:
        }
    }
}
