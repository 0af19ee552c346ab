/*
 * Applies the result of a section load. onHttpComplete parses the reply with the parser that
 * matches the section type and keeps the items only when the code is 1 and the list is non-empty,
 * then calls super. onComplete either puts the More view into state 4 (code 1 with nothing to
 * show) or state 2, or stores the items, computes groupCount, binds the three flip slots around
 * group 0 and restarts auto flip for TOPIC_LIST.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

import com.weltetia.app.music.model.ProductBrief;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.parse.CategoryList;
import com.weltetia.app.music.parse.SongList;
import com.weltetia.app.music.parse.TopicItem;
import com.weltetia.app.music.parse.TopicList;
import com.weltetia.app.music.lib.http.ApiResponse;
import com.weltetia.app.music.lib.http.HttpResponseHandler;
import com.weltetia.app.music.lib.http.HttpTask;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Vector;

final class SectionDataCallback extends HttpResponseHandler {
  final RecommendSection section;

  /**
   * Null unless a successful reply had code 1 and at least one item.
   */
  Vector items = null;

  /**
   * The parsed reply is kept even when empty, so onComplete can tell no data (code 1) from an
   * error.
   */
  private ApiResponse result;

  SectionDataCallback(RecommendSection section) {
    super();
    this.section = section;
  }

  @Override
  public final void onComplete(HttpTask task) {
    // A failed request leaves result null, so it ends in state 2.
    if (items == null || items.isEmpty()) {
      if (result != null && result.code == 1) {
        /* 没有数据 */
        section.flipLayout.setVisibility(View.GONE);
        section.moreView.setVisibility(View.VISIBLE);
        section.moreView.setState(4);
      } else {
        /* 服务器返回错误 */
        section.flipLayout.setVisibility(View.GONE);
        section.moreView.setVisibility(View.VISIBLE);
        section.moreView.setState(2);
      }
      return;
    }
    if (items == null || items.isEmpty()) {
      // 服务器请求错误或者无数据
      section.groupCount = 0;
      section.refreshDots();
      section.flipLayout.setVisibility(View.GONE);
      section.moreView.setVisibility(View.VISIBLE);
      section.moreView.setState(1);
    } else {
      section.flipLayout.setVisibility(View.VISIBLE);
      section.moreView.setVisibility(View.GONE);
      // Rounds up: 7 items with itemsPerGroup 3 give 7 % 3 = 1, so 7 / 3 + 1 = 3 groups.
      section.groupCount = items.size() % section.itemsPerGroup == 0 ? items.size()
          / section.itemsPerGroup
          : (items.size() / section.itemsPerGroup) + 1;
      section.items = items;

      // Reset because groupCount may have shrunk since the last load.
      section.currentGroup = 0;
      section.refreshDots();
      // Slot 0 gets group -1, which bindGroup wraps to the last group; slot 1 gets group 0 and
      // slot 2 gets group 1.
      section.bindGroup(0, section.currentGroup - 1);
      section.bindGroup(1, section.currentGroup);
      section.bindGroup(2, section.currentGroup + 1);
      // Only TOPIC_LIST auto flips; scheduleAutoFlip checks the type as well.
      if (section.type == RecommendSection.TOPIC_LIST) {
        section.scheduleAutoFlip();
      }
    }
    section.flipLayout.setVisibility(View.VISIBLE);
    section.moreView.setVisibility(View.GONE);
  }

  @Override
  public final void onHttpComplete(HttpTask task) {
    // Only a zero status is parsed; otherwise items and result stay null.
    if (task.statusCode == 0) {
      if (section.type == RecommendSection.TOPIC_LIST) {
        TopicList data = new TopicList((JSONObject) task.result);
        if (data.code == 1 && data.items != null && !data.items.isEmpty()) {
          items = new Vector(data.items.size());
          for (TopicItem item : (ArrayList<TopicItem>) data.items) {
            items.add(item);
          }
        }
        result = data;
      } else if (section.type == RecommendSection.ALBUM_LIST) {
        CategoryList data = new CategoryList((JSONObject) task.result);
        if (data.code == 1 && data.items != null && !data.items.isEmpty()) {
          items = new Vector(data.items.size());
          for (ProductBrief item : (ArrayList<ProductBrief>) data.items) {
            items.add(item);
          }
        }
        result = data;
      } else {
        // Any type other than TOPIC_LIST and ALBUM_LIST is read as a song list under the
        // dataProductVo key.
        SongList data = new SongList((JSONObject) task.result, "dataProductVo");
        if (data.code == 1 && data.items != null && !data.items.isEmpty()) {
          items = new Vector(data.items.size());
          for (ProductSummary item : (ArrayList<ProductSummary>) data.items) {
            items.add(item);
          }
        }
        result = data;
      }
    }
    super.onHttpComplete(task);
  }
}
