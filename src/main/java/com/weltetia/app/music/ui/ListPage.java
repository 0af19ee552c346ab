/*
 * Base for pages that show a server-fetched list one page of results at a time, with a load-more
 * footer. Subclasses supply createAdapter, createRequest for a given page number, and parseItems
 * to turn a JSON reply into items. refresh builds the MoreView footer and wires up the ListView.
 * The first loadPage runs when the enter animation completes, and ListPageCallback appends each
 * reply to items and advances pageNumber. Scrolling near the end requests the next page, and
 * onData restarts from page 1. refresh must run before loadPage or the scroll handlers, because it
 * creates moreView, items and listView.
 */
package com.weltetia.app.music.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.activity.MyPlayActivity;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.model.ProductInfo;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.adapter.online.FavoritePage;
import com.weltetia.app.music.adapter.online.OnlineMusicAdapter;

import java.util.Vector;

import org.json.JSONObject;

public abstract class ListPage extends MyPage implements AbsListView.OnScrollListener,
    AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
  public ItemListAdapter adapter;

  /**
   * Response code that ListPageCallback treats as success; clearSuccessCode sets it to 0.
   */
  int successCode = 1;

  protected HttpResponseHandler dataRequest;

  /**
   * Records whether the footer is meant to be shown, so setFooterVisible acts only on changes.
   */
  private boolean footerShown = false;

  protected View headerView;

  public Vector items;

  protected ListView listView;

  MoreView moreView;

  private boolean atEnd = false;

  /**
   * State shown when the first page comes back successful but empty.
   */
  protected MissionState emptyState = MissionState.NO_DATA_REFRESH;

  /**
   * True while touch-scrolling or flinging; scroll events reach scrollListener only while it is
   * set.
   */
  private boolean scrolling = false;

  private ScrollListener scrollListener;

  protected int scrollOffset;

  /**
   * Next page to request, starting at 1; ListPageCallback increments it while more results remain.
   */
  protected int pageNumber = 1;

  public ListPage(MyActivity paramMyActivity, RootPage paramRootPage) {
    super(paramMyActivity, paramRootPage);
    initLayout();
  }

  protected abstract HttpRequest createRequest(HttpResponseHandler paramHttpResponseHandler,
      int paramInt);

  protected final void dispatchScroll(AbsListView view, int firstVisibleItem) {
    if (scrollListener != null) {
      scrollListener.onScrolled(view, firstVisibleItem, scrollOffset);
    }
  }

  public final void setScrollListener(ScrollListener scrollListener, int scrollOffset) {
    this.scrollListener = scrollListener;
    this.scrollOffset = scrollOffset;
  }

  @Override
  public void onData(Object data) {
    // Clears both the page's list and the adapter before refetching page 1, so the new data
    // replaces the old rather than being appended.
    items.clear();
    pageNumber = 1;
    adapter.clearItems();
    loadPage();
  }

  protected abstract Vector parseItems(JSONObject paramJSONObject);

  protected void showItems(Vector vector) {
    adapter.setItems(vector);
  }

  public final void setFooterVisible(boolean visible) {
    // Only transitions act; repeating the current value does nothing.
    if (visible && !footerShown) {
      footerShown = true;
      moreView.setVisibility(View.GONE);
      adapter.notifyDataSetChanged();
    } else if (!visible && footerShown) {
      footerShown = false;
      listView.removeFooterView(moreView);
      adapter.notifyDataSetChanged();
    }
  }

  public final void setHeaderView(View paramView) {
    headerView = paramView;
  }

  @Override
  public void refresh() {
    moreView = new MoreView(context);
    moreView.setVisibility(View.GONE);
    moreView.setOnClickListener(new ListPageRefreshClick(this));
    initList();
  }

  @Override
  public final void recycle() {
    super.recycle();
    adapter = null;
  }

  protected void initLayout() {
    setContentLayout(R.layout.list_layout);
  }

  @Override
  public void onInAnimationCompleted() {
    // Loads only if the page is still visible when its enter animation completes.
    if (isVisible) {
      loadPage();
    }
    super.onInAnimationCompleted();
  }

  protected abstract void createAdapter();

  protected void onHeaderMissing() {
  }

  protected void initList() {
    items = new Vector();
    listView = (ListView) contentView.findViewById(R.id.list_view);
    listView.setOnItemClickListener(this);
    listView.setOnItemLongClickListener(this);
    listView.setOnScrollListener(this);
    listView.setFooterDividersEnabled(true);
    createAdapter();
    setFooterVisible(true);
    if (headerView != null) {
      // The header is passed as its own data and is not selectable; the header and footer are
      // added before setAdapter, which older ListView versions require.
      listView.addHeaderView(headerView, headerView, false);
    } else {
      onHeaderMissing();
    }
    listView.addFooterView(moreView, null, true);
    listView.setAdapter(adapter);
    // The list stays hidden until ListPageCallback receives items and makes it visible.
    listView.setVisibility(View.GONE);
  }

  protected final void loadPage() {
    // Page 1 uses the full-page loading view; later pages put the footer into state 1, which
    // onScroll checks to avoid a duplicate request.
    if (pageNumber == 1) {
      showLoading("");
    } else {
      moreView.setVisibility(View.VISIBLE);
      moreView.setState(1);
    }
    // One callback instance is reused for every request, so its response fields are overwritten
    // each time.
    if (dataRequest == null) {
      dataRequest = new ListPageCallback(this);
    }
    addRequest(createRequest(dataRequest, pageNumber));
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View paramView, int position, long paramLong) {
    int i = position;
    // Adapter positions exclude the header, so with a header a tap at position 3 maps to adapter
    // item 2.
    if (listView.getHeaderViewsCount() > 0) {
      i--;
    }
    Object item = adapter.getItem(i);
    if ((item instanceof ProductSummary)) {
      ProductSummary summary = (ProductSummary) item;
      startPage(new FavoritePage(activity, host, -1, summary));
      return;
    }
    if ((item instanceof ProductInfo)) {
      ProductInfo info = (ProductInfo) adapter.getItem(i);
      if (info == null) {
        return;
      }
      // Unavailable tracks are not played; on an OnlineMusicAdapter the tap toggles selection
      // instead.
      if (!info.isAvailable()) {
        if ((adapter instanceof OnlineMusicAdapter)) {
          ((OnlineMusicAdapter) adapter).toggleSelected(info);
        }
        return;
      }
      // Plays only the tapped track, as a one-song list starting at index 0.
      Vector songs = new Vector(1);
      songs.add(info.toSongInfo());
      DialogFactory.playTrack((MyPlayActivity) activity, songs, 0, paramView, this, true);
      return;
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View paramView, int position, long id) {
    // The long press is consumed only on pages whose adapter is an OnlineMusicAdapter.
    if ((adapter instanceof OnlineMusicAdapter)) {
      ProductInfo info = (ProductInfo) parent.getItemAtPosition(position);
      ((OnlineMusicAdapter) adapter).toggleSelected(info);
      return true;
    }

    return false;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    this.atEnd = false;
    // The end is near when the last visible row is within two of the total: first 15, visible 4
    // and total 20 give 19 >= 18.
    if (firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
      this.atEnd = true;
      // The next page loads only when items are already present, the footer is shown and no
      // request is in progress (state 1).
      if ((items != null)
          && (!items.isEmpty()) && (totalItemCount >= items.size()) && (this.footerShown)
          && (this.moreView.getState() != 1)) {
        loadPage();
      }
    } else {
      this.atEnd = false;
    }
    Logger.debug("ListPage", "onScroll mIsEnd = " + atEnd);
    // Forwards scroll positions only during a user scroll or fling, not during programmatic layout
    // changes.
    if ((scrollListener != null) && scrolling) {
      int scrollOffset = this.scrollOffset;
      dispatchScroll(view, firstVisibleItem);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    Logger.debug("ListPage", "onScrollStateChanged scrollState = " + scrollState);
    switch (scrollState) {
      case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        scrolling = false;
        break;
      case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        scrolling = true;
        break;
      case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        scrolling = true;
        break;
    }
  }

  /**
   * Makes ListPageCallback accept code 0 as success.
   */
  protected final void clearSuccessCode() {
    successCode = 0;
  }
}
