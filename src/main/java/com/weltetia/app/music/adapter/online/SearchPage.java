/*
 * Lets the user type a keyword, search it, and reuse earlier keywords from a stored history list.
 * All wiring happens in refresh: the search button and history items both record the keyword in
 * SearchHistory, call showHistory to redraw, and open a SearchResultPage, while helper listeners
 * manage the clear button, focus and the clear-history footer. showHistory switches between the
 * history list and an empty view based on history.words, so listView and emptyView must be found
 * before it is first called.
 */
package com.weltetia.app.music.adapter.online;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.analytics.agent.StatisticsAgent;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.model.SearchHistory;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

public final class SearchPage extends MyPage implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public SearchPage(MyActivity activity, RootPage host) {
        super(activity, host);
        setContentLayout(R.layout.activity_search_history);
    }

    /** 搜索历史记录管理器 */
    SearchHistory history;
    EditText searchInput;
    private Button searchButton;
    ImageButton clearButton;
    private ListView listView;
    private View emptyView;
    private HistoryAdapter historyAdapter;

    /**
     * Navigation goes through startPageBack with a new SearchResultPage carrying the keyword.
     */
    private void openResult(String keyword) {
        SearchResultPage resultPage = new SearchResultPage(activity, host);
        resultPage.setKeyword(keyword);
        startPageBack(resultPage);
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    public void onPageUnload() {
    }

    @Override
    public void refresh() {
        // Views and listeners are wired here, because onPageLoad and onPageUnload do nothing.
        history = new SearchHistory(context);

        searchInput = (EditText) findView(R.id.search_key_et);
        searchButton = (Button) findView(R.id.search_btn);
        clearButton = (ImageButton) findView(R.id.search_clear_btn);
        searchButton.setOnClickListener(this);
        // Fields searchInput and clearButton are read later by the helper listeners, so they must
        // be set before any input event arrives.
        clearButton.setOnClickListener(new ClearClickListener(this));

        // 添加输入监听
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnClickListener(new SearchFocusListener(this));

        // 初始化历史记录
        listView = (ListView) findView(R.id.listview);
        // Clicks on the footer go to its own listener, so onItemClick only sees history rows.
        listView.setOnItemClickListener(this);
        // 在页脚视图前绘制分隔线
        listView.setFooterDividersEnabled(true);
        View listFoot = LayoutInflater.from(context).inflate(
                R.layout.item_list_clear_history, null);
        listFoot.setOnClickListener(new FooterClickListener(this));
        listView.addFooterView(listFoot);
        // The empty view is the layout's item_right view, shown instead of the list when there is
        // no history.
        emptyView = findView(R.id.item_right);
        // Called last because it needs history, listView and emptyView all in place.
        showHistory();
    }

    @Override
    public void onEnter() {
        setTitleBar("搜索", View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_btn:
            StatisticsAgent.onEvent(context, "flss_ss_pv");
            String key = searchInput.getText().toString();
            // Blank or whitespace-only input does not search; the box is focused, shaken and a
            // toast asks for a keyword.
            if (TextUtils.isEmpty(key.trim())) {
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                Animation shake = AnimationUtils.loadAnimation(activity,
                        R.anim.shake2);
                searchInput.setAnimation(shake);
                ToastUtil.showToast("请输入关键词");
            } else {
                // The keyboard is hidden before navigating so it does not stay over the result
                // page.
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        this.contentView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Only the trimmed keyword is searched and stored, e.g. "  jazz " becomes "jazz".
                key = key.trim();
                openResult(key);
                history.addWord(key);
                showHistory();// 更新历史记录
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Positions map straight to history items because the list has no header view.
        String key = (String) historyAdapter.getItem(position);
        history.addWord(key);
        showHistory();
        openResult(key);
    }

    /**
     * The adapter is created once and attached on the first non-empty history; later calls only
     * pass it the current word list.
     */
    final void showHistory() {
        if (null != history.words && !history.words.isEmpty()) {
            if (null == historyAdapter) {
                historyAdapter = new HistoryAdapter(this, activity);
                listView.setAdapter(historyAdapter);
            }
            historyAdapter.setItemList(history.words);
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            // With no words the list is hidden but the adapter stays attached for later use.
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
