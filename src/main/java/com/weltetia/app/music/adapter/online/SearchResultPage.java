/*
 * Search screen with two tabbed result pages. refresh looks up the input, search and clear
 * buttons, attaches SearchClickListener, SearchResultClearListener, SearchResultTextWatcher and
 * SearchResultFocusListener, and then shows the current keyword. createPages builds the result
 * pages from that keyword, and later searches go through SearchClickListener, which updates
 * keyword and pushes it to the pages.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.model.SearchHistory;
import com.weltetia.app.music.myjd.MusicListPage;
import com.weltetia.app.music.myjd.PurchaseListPage;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;
import com.weltetia.app.music.ui.TabbedPage;

import java.util.ArrayList;

/**
 * 根据关键词进行搜索.
 */
public final class SearchResultPage extends TabbedPage {
	
	EditText searchInput;
	
	 private Button searchButton;

	ImageButton clearButton;
	
	/**
	 * 搜索关键词.
	 */
	String keyword = "";
	
	SearchHistory searchHistory;
	
	public SearchResultPage(MyActivity activity, RootPage host) {
		super(activity, host);
		
		searchHistory = new SearchHistory(activity);
	}
	
	/**
	 * 设置搜索关键词.
	 */
	public void setKeyword(String keyword) {
		// Null or blank input keeps the previous keyword, so keyword stays non-null from its
		// default "". Accepted values are stored untrimmed.
		if (keyword == null || keyword.trim().equals("")) {
			return;
		}
		
		this.keyword = keyword;
	}
	
	@Override
	public void refresh() {
		searchInput = (EditText) contentView.findViewById(R.id.searchcontent);
		searchButton = (Button) contentView.findViewById(R.id.searchButton);
		clearButton = (ImageButton) contentView.findViewById(R.id.clearViewButton);
		
		searchButton.setOnClickListener(new SearchClickListener(this));
		clearButton.setOnClickListener(new SearchResultClearListener(this));
		
		searchInput.addTextChangedListener(new SearchResultTextWatcher(this));
		searchInput.setOnClickListener(new SearchResultFocusListener(this));
		
		// Set after the watcher is added, so the clear button's visibility already matches the
		// initial keyword.
		searchInput.setText(keyword == null ? "" : keyword);
		super.refresh();
	}
	
	@Override
	protected void inflateContentLayout() {
		setContentLayout(R.layout.rk_search_layout);
	}

	@Override
	public void onEnter() {
		setTitleBar("搜索结果", View.GONE);
	}

	@Override
	protected void createPages() {
		// Capacity comes from titles.length. Both result pages are built with 1 and the keyword as
		// it stands at this point.
		pages = new ArrayList<MyPage>(this.titles.length);
		
		PurchaseListPage page = new PurchaseListPage(activity, host, 1, keyword);
		pages.add(page);
		
		MusicListPage page2 = new MusicListPage(activity, host, 1, keyword);
		pages.add(page2);
	}
}
