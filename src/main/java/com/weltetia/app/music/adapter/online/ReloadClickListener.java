/*
 * Lets the More view of a section retry its load. On click it builds the page-1 request that
 * matches the section's type and registers it with the page, with a fresh SectionDataCallback
 * writing the result back.
 */
package com.weltetia.app.music.adapter.online;

import android.content.ContentValues;
import android.view.View;

import com.weltetia.app.music.lib.http.HttpRequest;
import com.weltetia.app.music.lib.http.RequestManager;

/**
 * Reloads only this section, using the same parameters loadFromNetwork uses for its type. The
 * loading More view shows only when the section has no items yet, so existing groups stay on
 * screen.
 */
final class ReloadClickListener implements View.OnClickListener {
  final RecommendSection section;
  
  ReloadClickListener(RecommendSection section) {
    this.section = section;
  }

  @Override
  public final void onClick(View v) {
    // State 1 is the same loading state that loadFromNetwork sets; SectionDataCallback later
    // switches to state 2 or 4, or back to the flip layout.
    if (section.items == null 
        || section.items.isEmpty()) {
      section.flipLayout.setVisibility(View.GONE);
      section.moreView.setVisibility(View.VISIBLE);
      section.moreView.setState(1);
    }
    // A new callback for each click, so items and result from an earlier attempt never carry over.
    SectionDataCallback cb = new SectionDataCallback(section);
    if (section.type == RecommendSection.TOPIC_LIST) {
      // useCache follows the page: it is true only while the page-1 list load is not a pull-down
      // reload.
      boolean progress = section.page.isProgressShown();
      ContentValues params = new ContentValues();
      // Topic list: g.type 7, 10 items.
      params.put("g.type", "7");
      params.put("g.pageNumber", new StringBuilder(String.valueOf(1)).toString());
      params.put(
          "g.pageSize", new StringBuilder(String.valueOf(10)).toString());
      final HttpRequest request = RequestManager.getInstance().newRequest("general_getList.action", params, cb);
      request.useCache = progress;
      request.startUnlessCancelled();
      // Registered with the page, like the requests from loadFromNetwork.
      section.page.addRequest(request);
    }
    else if (section.type == RecommendSection.ALBUM_LIST) {
      boolean progress = section.page.isProgressShown();
      ContentValues params = new ContentValues();
      // Album list: g.type 1, 30 items, g.imageType 2.
      params.put("g.type", "1");
      params.put("g.pageNumber", new StringBuilder(String.valueOf(1)).toString());
      params.put("g.pageSize", new StringBuilder(String.valueOf(30)).toString());
      params.put("g.imageType", "2");
      final HttpRequest request = RequestManager.getInstance().newRequest("general_getList.action", params, cb);
      request.useCache = progress;
      request.startUnlessCancelled();
      section.page.addRequest(request);
    }
    else if (section.type == RecommendSection.SONG) {
      boolean progress = section.page.isProgressShown();
      ContentValues params = new ContentValues();
      // Song list: g.type 4 with g.subType 1, 30 items.
      params.put("g.pageNumber", new StringBuilder(String.valueOf(1)).toString());
      params.put("g.pageSize", new StringBuilder(String.valueOf(30)).toString());
      params.put("g.type", new StringBuilder(String.valueOf(4)).toString());
      params.put("g.subType", "1");
      final HttpRequest request = RequestManager.getInstance().newRequest("general_getList.action", params, cb);
      request.useCache = progress;
      request.startUnlessCancelled();
      section.page.addRequest(request);
    }
  }

}
