/*
 * Recommend screen made of three flipping header sections above a paged list. refresh must run
 * first: it inflates the header, builds the three sections and attaches the adapter.
 * onInAnimationCompleted then calls loadFromNetwork, which sends one request per section and ends
 * with requestPage for the list. SectionDataCallback and RecommendDataCallback write results back
 * into the sections and into the shared page fields pageNumber, dataList and refreshing. The
 * visible flag gates the top section's auto flip, and every request is registered through the
 * inherited addRequest.
 */
package com.weltetia.app.music.adapter.online;

import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.RequestManager;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.ui.FlipImageLayout;
import com.weltetia.app.music.ui.MoreView;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.PullDownListView;
import com.weltetia.app.music.ui.RootPage;

import java.util.Date;
import java.util.Vector;

public final class RecommendPage extends MyPage {
  private RecommendSection topSection;
  private RecommendSection middleSection;
  private RecommendSection bottomSection;
  /**
   * True while the list request is for page 1; together with refreshing, it decides useCache for
   * every request through isProgressShown.
   */
  private boolean firstPageLoad;
  
  RecommendAdapter adapter;
  ListView listView;
  PullDownListView pullDownList;
  Date lastRefreshTime;
  /**
   * Next list page to request: it starts at 1, is reset to 1 by PullDownListener and is advanced
   * by RecommendDataCallback when more items remain.
   */
  int pageNumber = 1;
  /**
   * Accumulates list items across pages; PullDownListener clears it before a reload.
   */
  Vector dataList = new Vector(0);
  /**
   * True from a pull-down reload until the list response arrives; while it is true,
   * isProgressShown returns false.
   */
  boolean refreshing;
  /**
   * Set in onInAnimationCompleted and cleared in onPause. Auto flip only posts and runs while this is true.
   */
  boolean visible = false;
  
  /**
   * The constructor only sets the content layout; views are looked up later, in refresh.
   */
  public RecommendPage(MyActivity activity, RootPage host) {
    super(activity, host);
    firstPageLoad = true;
    refreshing = false;
    hideTitleBar();
    setContentLayout(R.layout.online_rec_page);
  }

  @Override
  public final void onPageUnload() {

  }

  @Override
  public final void onPageLoad() {
  }

  /**
   * Builds the header and the list. It must run before loadFromNetwork or requestPage, because both
   * use the sections and pullDownList assigned here.
   */
  @Override
  public final void refresh() {
		Logger.debug("RecommendPage", "initPage");
		pullDownList = (PullDownListView) findView(R.id.pulldown_list);

		// 先显示section的内容，然后再填充List的内容
		listView = pullDownList.listView;
		// Hidden until the first list page arrives, when RecommendDataCallback makes it visible.
		listView.setVisibility(View.GONE);
		
		View container = LayoutInflater.from(activity).inflate(
				R.layout.online_rec_page_top, null);
		View sectionView = container.findViewById(R.id.section_top);
		// Each section needs flipLayout, moreView and dotsContainer assigned before setup, because
		// setup returns early without flipLayout and uses moreView. The layout passed to setup
		// chooses the section's type.
		topSection = new RecommendSection(this, (byte) 0);
		topSection.flipLayout = (FlipImageLayout) sectionView
				.findViewById(R.id.flip_image_layout);
		topSection.flipLayout.setListView(listView);
		topSection.moreView = (MoreView) sectionView.findViewById(R.id.more);
		// The More view stays hidden until loadFromNetwork finds a section without items.
		topSection.moreView.setVisibility(View.INVISIBLE);
		topSection.dotsContainer = (LinearLayout) sectionView
				.findViewById(R.id.dots_container);
		topSection.setup(R.layout.online_rec_section_1);
		sectionView = container.findViewById(R.id.section_middle);
		middleSection = new RecommendSection(this, (byte) 0);
		middleSection.flipLayout = (FlipImageLayout) sectionView
				.findViewById(R.id.flip_image_layout);
		middleSection.flipLayout.setListView(listView);
		middleSection.moreView = (MoreView) sectionView.findViewById(R.id.more);
		middleSection.moreView.setVisibility(View.INVISIBLE);
		middleSection.dotsContainer = (LinearLayout) sectionView
				.findViewById(R.id.dots_container);
		middleSection.setup(R.layout.online_rec_section_2);
		sectionView = container.findViewById(R.id.section_bottom);
		bottomSection = new RecommendSection(this, (byte) 0);
		bottomSection.flipLayout = (FlipImageLayout) sectionView
				.findViewById(R.id.flip_image_layout);
		bottomSection.flipLayout.setListView(listView);
		bottomSection.moreView = (MoreView) sectionView.findViewById(R.id.more);
		bottomSection.moreView.setVisibility(View.INVISIBLE);
		bottomSection.dotsContainer = (LinearLayout) sectionView
				.findViewById(R.id.dots_container);
		bottomSection.setup(R.layout.online_rec_section_3);
		// The three sections scroll with the list as its header.
		pullDownList.addHeaderView(container);
		pullDownList.setFooterEnabled(true);
		pullDownList.enableScrollListener();
		// PullDownListener drives reloads and next-page requests.
		pullDownList.setListener(new PullDownListener(this));
		adapter = new RecommendAdapter(this, context);
		listView.setAdapter(adapter);
		listView.setSelection(0);
	}

  @Override
  public final void onPause() {
    super.onPause();
    // Clearing visible stops any later scheduleAutoFlip from posting. Only the top section's
    // pending task is removed, because only its layout gives TOPIC_LIST, the one type that auto
    // flips.
    visible = false;
    if (topSection != null) {
      topSection.handler.removeCallbacks(topSection.autoFlipTask);
    }
  }

  @Override
  public final void onInAnimationCompleted() {
    Logger.debug("RecommendPage", "RecommendPage onInAnimationCompleted");
    // Set before scheduling so that scheduleAutoFlip can post.
    visible = true;
    if (isVisible) {
      Logger.debug("RecommendPage", "initData");
      // The early return also skips super and the scheduling below; the reposted call does both
      // once pullDownList exists.
      if (pullDownList == null) {
        // Shown without the tab animation, before the posted refresh built the views: load after it.
        handler.post(new Runnable() {
          public void run() {
            onInAnimationCompleted();
          }
        });
        return;
      }
	      // Runs every time this is reached with isVisible set and the views built, so sections
	      // and page 1 of the list are requested again each time.
	      loadFromNetwork();
	}
    super.onInAnimationCompleted();
    // topSection stays null until refresh runs.
    if (topSection != null) {
      topSection.scheduleAutoFlip();
    }
  }
  
  /**
   * Starts the loads in the order middle, bottom, top, then the list through requestPage; refresh
   * must have run, or the section fields are null.
   */
  final void loadFromNetwork() {
	  Logger.debug("RecommendPage", "loadDataFromNetWork");
	    // Section 2
	    if (middleSection.items == null 
	        || middleSection.items.isEmpty()) {
	      // A section without items hides its flip layout and shows the More view in state 1 until
	      // SectionDataCallback replaces that state.
	      middleSection.flipLayout.setVisibility(View.GONE);
	      middleSection.moreView.setVisibility(View.VISIBLE);
	      middleSection.moreView.setState(1);
	    }
	    SectionDataCallback cb2 = new SectionDataCallback(middleSection);
	    // Parameters by type: TOPIC_LIST sends g.type 7 with page size 10, ALBUM_LIST sends g.type
	    // 1 with size 30 and g.imageType 2, and SONG sends g.type 4 with g.subType 1 and size 30,
	    // always for page 1. ReloadClickListener.onClick builds the same sets, so any change
	    // belongs in both.
	    if (middleSection.type == RecommendSection.TOPIC_LIST) {
	      // isProgressShown is read before requestPage updates firstPageLoad, so the section
	      // requests see the flag left by the previous list request (true before the first one).
	      boolean progress2 = isProgressShown();
	      ContentValues params = new ContentValues();
	      params.put("g.type", "7");
	      params.put("g.pageNumber", new StringBuilder(String.valueOf(1)).toString());
	      params.put(
	          "g.pageSize", new StringBuilder(String.valueOf(10)).toString());
	      final HttpRequest request2 = RequestManager.getInstance().newRequest("general_getList.action", params, cb2);
	      request2.useCache = progress2;
	      request2.startUnlessCancelled();
	      addRequest(request2);
	    }
	    else if (middleSection.type == RecommendSection.ALBUM_LIST) {
	      boolean progress2 = isProgressShown();
	      ContentValues params = new ContentValues();
	      params.put("g.type", "1");
	      params.put("g.pageNumber", new StringBuilder(String.valueOf(1)).toString());
	      params.put("g.pageSize", new StringBuilder(String.valueOf(30)).toString());
	      params.put("g.imageType", "2");
	      final HttpRequest request2 = RequestManager.getInstance().newRequest("general_getList.action", params, cb2);
	      request2.useCache = progress2;
	      request2.startUnlessCancelled();
	      addRequest(request2);
	    }
	    else if (middleSection.type == RecommendSection.SONG) {
	      boolean progress2 = isProgressShown();
	      ContentValues params = new ContentValues();
	      params.put("g.pageNumber", new StringBuilder(String.valueOf(1)).toString());
	      params.put("g.pageSize", new StringBuilder(String.valueOf(30)).toString());
	      params.put("g.type", new StringBuilder(String.valueOf(4)).toString());
	      params.put("g.subType", "1");
	      final HttpRequest request2 = RequestManager.getInstance().newRequest("general_getList.action", params, cb2);
	      request2.useCache = progress2;
	      request2.startUnlessCancelled();
	      addRequest(request2);
	    }
	  
	    // Section 3
	    if (bottomSection.items == null 
	        || bottomSection.items.isEmpty()) {
	      // The bottom section follows the same steps as the middle one, with its own callback.
	      bottomSection.flipLayout.setVisibility(View.GONE);
	      bottomSection.moreView.setVisibility(View.VISIBLE);
	      bottomSection.moreView.setState(1);
	    }
	    SectionDataCallback cb3 = new SectionDataCallback(bottomSection);
	    if (bottomSection.type == RecommendSection.TOPIC_LIST) {
	      boolean progress3 = isProgressShown();
	      ContentValues params = new ContentValues();
	      params.put("g.type", "7");
	      params.put("g.pageNumber", new StringBuilder(String.valueOf(1)).toString());
	      params.put(
	          "g.pageSize", new StringBuilder(String.valueOf(10)).toString());
	      final HttpRequest request3 = RequestManager.getInstance().newRequest("general_getList.action", params, cb3);
	      request3.useCache = progress3;
	      request3.startUnlessCancelled();
	      addRequest(request3);
	    }
	    else if (bottomSection.type == RecommendSection.ALBUM_LIST) {
	      boolean progress3 = isProgressShown();
	      ContentValues params = new ContentValues();
	      params.put("g.type", "1");
	      params.put("g.pageNumber", new StringBuilder(String.valueOf(1)).toString());
	      params.put("g.pageSize", new StringBuilder(String.valueOf(30)).toString());
	      params.put("g.imageType", "2");
	      final HttpRequest request3 = RequestManager.getInstance().newRequest("general_getList.action", params, cb3);
	      request3.useCache = progress3;
	      request3.startUnlessCancelled();
	      addRequest(request3);
	    }
	    else if (bottomSection.type == RecommendSection.SONG) {
	      boolean progress3 = isProgressShown();
	      ContentValues params = new ContentValues();
	      params.put("g.pageNumber", new StringBuilder(String.valueOf(1)).toString());
	      params.put("g.pageSize", new StringBuilder(String.valueOf(30)).toString());
	      params.put("g.type", new StringBuilder(String.valueOf(4)).toString());
	      params.put("g.subType", "1");
	      final HttpRequest request3 = RequestManager.getInstance().newRequest("general_getList.action", params, cb3);
	      request3.useCache = progress3;
	      request3.startUnlessCancelled();
	      addRequest(request3);
	    }
	    
	    // Section 1
	    if (topSection.items == null 
	        || topSection.items.isEmpty()) {
	      // The top section loads last of the three, with the same steps.
	      topSection.flipLayout.setVisibility(View.GONE);
	      topSection.moreView.setVisibility(View.VISIBLE);
	      topSection.moreView.setState(1);
	    }
	    SectionDataCallback cb = new SectionDataCallback(topSection);
	    if (topSection.type == RecommendSection.TOPIC_LIST) {
	      boolean progress = isProgressShown();
	      ContentValues params = new ContentValues();
	      params.put("g.type", "7");
	      params.put("g.pageNumber", new StringBuilder(String.valueOf(1)).toString());
	      params.put(
	          "g.pageSize", new StringBuilder(String.valueOf(10)).toString());
	      final HttpRequest request = RequestManager.getInstance().newRequest("general_getList.action", params, cb);
	      request.useCache = progress;
	      request.startUnlessCancelled();
	      addRequest(request);
	    }
	    else if (topSection.type == RecommendSection.ALBUM_LIST) {
	      boolean progress = isProgressShown();
	      ContentValues params = new ContentValues();
	      params.put("g.type", "1");
	      params.put("g.pageNumber", new StringBuilder(String.valueOf(1)).toString());
	      params.put("g.pageSize", new StringBuilder(String.valueOf(30)).toString());
	      params.put("g.imageType", "2");
	      final HttpRequest request = RequestManager.getInstance().newRequest("general_getList.action", params, cb);
	      request.useCache = progress;
	      request.startUnlessCancelled();
	      addRequest(request);
	    }
	    else if (topSection.type == RecommendSection.SONG) {
	      boolean progress = isProgressShown();
	      ContentValues params = new ContentValues();
	      params.put("g.pageNumber", new StringBuilder(String.valueOf(1)).toString());
	      params.put("g.pageSize", new StringBuilder(String.valueOf(30)).toString());
	      params.put("g.type", new StringBuilder(String.valueOf(4)).toString());
	      params.put("g.subType", "1");
	      final HttpRequest request = RequestManager.getInstance().newRequest("general_getList.action", params, cb);
	      request.useCache = progress;
	      request.startUnlessCancelled();
	      addRequest(request);
	    }

	    // The list request goes out after all the section requests.
	    requestPage();
	}

   /**
    * Requests list page pageNumber with page size 10, which RecommendDataCallback relies on when
    * it compares pageNumber * 10 with the total count.
    */
   final void requestPage() {
    // Only page 1 shows the loading view and sets firstPageLoad. Later pages clear it, so their
    // requests and the next section requests get useCache false.
    if (pageNumber == 1) {
      firstPageLoad = true;
      showLoading("");
    } else {
      firstPageLoad = false;
    }
    // The footer stays in state 1 until RecommendDataCallback sets the outcome.
    pullDownList.setFooterState(1);
    RecommendDataCallback cb = new RecommendDataCallback(this);
    int backupPageNumber = pageNumber;

    boolean progress = isProgressShown();
    ContentValues params = new ContentValues();
    params.put("g.type", "2");
    params.put("g.pageNumber", new StringBuilder(String.valueOf(backupPageNumber)).toString());
    params.put(
        "g.pageSize", new StringBuilder(String.valueOf(10)).toString());
    final HttpRequest request = RequestManager.getInstance().newRequest("general_getList.action", params, cb);
    // useCache is true only for a page-1 load that is not a pull-down reload.
    request.useCache = progress;
    request.startUnlessCancelled();
    addRequest(request);
  }

  /**
   * Examples: the initial load gives true; a pull-down reload gives false because refreshing is
   * set; after a later page has been requested, firstPageLoad is false, so it also gives false.
   */
  protected final boolean isProgressShown() {
    return firstPageLoad && !refreshing;
  }
}
