/*
 * Drives one header section. setup derives the section's type, cell width, columns and group size
 * from the layout and screen width, then inflates three flip pages of cells. SectionDataCallback
 * stores items and groupCount; bindGroup then fills a page slot with one group's items, where
 * slots 0, 1 and 2 hold the previous, current and next group, and FlipListener rebinds a slot
 * after each flip. refreshDots mirrors currentGroup in the dot row, and scheduleAutoFlip with
 * AutoFlipTask turns TOPIC_LIST sections every three seconds while the page is visible. onClick
 * opens a page for the tapped item.
 */
package com.weltetia.app.music.adapter.online;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.model.BaseProduct;
import com.weltetia.app.music.model.ProductBrief;
import com.weltetia.app.music.model.ProductSummary;
import com.weltetia.app.music.parse.TopicItem;
import com.weltetia.app.music.lib.util.DensityUtil;
import com.weltetia.app.music.lib.util.ImageDownloader;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ScreenUtil;
import com.weltetia.app.music.ui.FlipImageLayout;
import com.weltetia.app.music.ui.MoreView;
import com.analytics.agent.StatisticsAgent;

import java.util.Vector;

final class RecommendSection implements View.OnClickListener {
  static final int TOPIC_LIST = 1;
  static final int ALBUM_LIST = 2;
  static final int SONG = 3;

  /**
   * Cell width in pixels, set in setup.
   */
  private int itemWidth;
  FlipImageLayout flipLayout;
  MoreView moreView;
  LinearLayout dotsContainer;
  ImageView[] dots;
  ImageDownloader imageLoader;
  Handler handler;
  /**
   * Cells per row; setup clamps it to 3..6 for types other than TOPIC_LIST.
   */
  private int columns;
  /**
   * Cells per flip page: columns, or twice columns for SONG, which has two rows.
   */
  int itemsPerGroup;
  int type;
  /**
   * Number of flip pages: the item count divided by itemsPerGroup, rounded up. A value of 0 leaves
   * no dots.
   */
  int groupCount;
  Vector items;

  /**
   * Index of the group in the middle slot, kept in 0..groupCount-1 by FlipListener.
   */
  int currentGroup = 0;

  final RecommendPage page;

  private RecommendSection(RecommendPage page) {
    itemWidth = 0;
    this.page = page;
    handler = new Handler();
    itemsPerGroup = 1;
    type = TOPIC_LIST;
    columns = 1;
  }

  /**
   * Each section has its own task, so removeCallbacks targets only this section's pending flip.
   */
  Runnable autoFlipTask = new AutoFlipTask(this);

  final void scheduleAutoFlip() {
    if (type == TOPIC_LIST) {
      // Removing first keeps at most one flip pending, however often this is called.
      handler.removeCallbacks(autoFlipTask);
      if (items != null && items.size() > 1 && !page.isFinished
          && page.visible) {
        // Posts only with at least two items while the page is live and visible; AutoFlipTask
        // checks the page again before flipping.
        handler.postDelayed(autoFlipTask, 3000L);
      }
    }
  }

  /**
   * slot is the flip page index (0 previous, 1 current, 2 next), and group is the group to show,
   * which may be out of range by one.
   */
  final void bindGroup(int slot, int group) {
    // 每一屏的 RowHolder 以该资源 id 为键保存在 tag 中
    RowHolder holder = (RowHolder) flipLayout.getChildAt(slot).getTag(
        R.drawable.icon);
    if (holder == null) {
      return;
    }
    // With one group, only group 0 is shown; the neighbour slots stay hidden so that no wrapped
    // copy appears.
    if (groupCount == 1 && group != 0) {
      holder.view.setVisibility(View.INVISIBLE);
      return;
    }
    // Wraps by one: with groupCount 4, group -1 becomes 3 and group 4 becomes 0.
    if (group < 0) {
      group = groupCount - 1;
    } else if (group >= groupCount) {
      group = 0;
    }
    if (items == null) {
      holder.view.setVisibility(View.INVISIBLE);
      return;
    } else {
      holder.view.setVisibility(View.VISIBLE);
    }
    int size = items.size();
    for (int i = 0; i < itemsPerGroup; i++) {
      CellHolder cell = holder.cells[i];
      // Cell i shows item group * itemsPerGroup + i. With itemsPerGroup 6, group 2 covers items 12
      // to 17, and cells past the end of items are hidden.
      if (group * itemsPerGroup + i < size) {
        BaseProduct p = (BaseProduct) items.get(group * itemsPerGroup + i);
        if (p == null) {
          cell.view.setVisibility(View.INVISIBLE);
          continue;
        }
        cell.view.setVisibility(View.VISIBLE);
        // The tag carries the item to onClick, which casts it according to the section type.
        cell.view.setTag(p);
        if (p instanceof ProductBrief) {
          ProductBrief cat = (ProductBrief) p;
          cell.title.setText(cat.subtitle);
          cell.section.imageLoader.display(cat.title, cell.image);
        }
        else if (p instanceof ProductSummary) {
          ProductSummary product = (ProductSummary) p;
          cell.title.setText(product.title);
          cell.subtitle.setText(product.imageUrl);
          cell.section.imageLoader.display(product.subtitle, cell.image);
        } else if (p instanceof TopicItem) {
          // TopicItem cells show only an image.
          TopicItem topic = (TopicItem) p;
          cell.section.imageLoader.display(topic.imagePathDetail, cell.image);
        }
      } else {
        cell.view.setVisibility(View.INVISIBLE);
      }
    }
  }

  RecommendSection(RecommendPage page, byte b) {
    this(page);
  }

  /**
   * Dots are rebuilt only when their count differs from groupCount; otherwise only their images
   * change.
   */
  final void refreshDots() {
    Logger.debug("RecommendPage", "mCount =" + itemsPerGroup + " mGroupSize = "
        + groupCount);
    if (dots == null || dots.length != groupCount) {
      // 重置dots的布局和数量
      dotsContainer.removeAllViews();
      dots = new ImageView[groupCount];
      for (int i = 0; i < groupCount; i++) {
        ImageView dot = new ImageView(page.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are plain pixels, not dp.
        params.setMargins(6, 0, 6, 0);
        dot.setLayoutParams(params);
        dots[i] = dot;
        dotsContainer.addView(dot);
      }
    }

    // TOPIC_LIST uses pink dots; the other types use the normal dot, with a green selection for
    // ALBUM_LIST and a yellow one for SONG.
    final int normalRes = type == TOPIC_LIST ? R.drawable.navigation_normal_pink
        : R.drawable.navigation_normal;
    final int selectedRes = type == TOPIC_LIST ? R.drawable.navigation_selected_pink
        : type == ALBUM_LIST ? R.drawable.navigation_selected_green
            : R.drawable.navigation_selected_yellow;
    for (int i = 0; i < groupCount; i++) {
      if (i == currentGroup) {
        dots[i].setImageResource(selectedRes);
      } else {
        dots[i].setImageResource(normalRes);
      }
    }
  }

  /**
   * Must run after flipLayout, moreView and dotsContainer are set, and before any bindGroup call,
   * which reads the row holders added here.
   */
  public final void setup(int layout) {
    if (flipLayout == null) {
      return;
    }
    // Layout section_1 gives TOPIC_LIST, section_3 gives SONG, and any other layout gives
    // ALBUM_LIST.
    type = layout == R.layout.online_rec_section_1 ? TOPIC_LIST
        : layout == R.layout.online_rec_section_3 ? SONG : ALBUM_LIST;
    
    int normalSpace = page.context.getResources().getDimensionPixelSize(
        R.dimen.normal_space);
    int largeSpace = page.context.getResources().getDimensionPixelSize(
        R.dimen.large_space);
    int screenWidth = ScreenUtil.getScreenSize()[0];
    int space = type == TOPIC_LIST ? 0 : 8;

    // Topic cells fill the screen width, or half of it when the screen is at least 1.5 times
    // 320dp. Where 320dp is 640px, a 1080px screen gives 540px cells and 2 columns.
    if (type == TOPIC_LIST) {
      /* 屏幕宽度不小于320dp的1.5倍时，每项只占半屏 */
      int itemDip = DensityUtil.dipToPx(320.0F);
      int width = ScreenUtil.getScreenSize()[0];
      if (width >= itemDip * 1.5) {
        width = width / 2;
      }
      itemWidth = width;
    }
    else if (type == SONG) {
      itemWidth = normalSpace;
    }
    else {
      itemWidth = largeSpace;
    }
    columns = screenWidth / (space + itemWidth);
    if (type > TOPIC_LIST) {
      columns = (columns < 3 ? 3 : columns);
      columns = (columns > 6 ? 6 : columns);
    }
    // Example for the other types: screen 720, itemWidth 150 and space 8 give 720 / 158 = 4
    // columns. The margin is 720 - 600 = 120, split into 5 gaps of 24, so each cell gets 12 on
    // each side.
    int margin = screenWidth - itemWidth * columns;
    margin = (type == TOPIC_LIST ? 0 : margin / (columns + 1));

    itemsPerGroup = type == SONG ? (columns * 2) : columns;

    int itemLayout = type == TOPIC_LIST ? R.layout.online_rec_section_1_item
        : (type == ALBUM_LIST ? R.layout.online_rec_section_2_item
            : R.layout.online_rec_section_3_item);

    moreView.setOnClickListener(new ReloadClickListener(this));

    LayoutInflater inflater = LayoutInflater.from(page.activity);
    // Three flip pages are built, matching slots 0 to 2 used by bindGroup and FlipListener.
    for (int i = 0; i < 3; i++) {
      View view = inflater.inflate(layout, null);
      RowHolder holder = new RowHolder(this, (byte) 0);
      holder.view = view;
      ViewGroup row0 = (ViewGroup) view.findViewById(R.id.row_0);
      ViewGroup row1 = null;
      if (type == SONG) {
        row1 = (ViewGroup) view.findViewById(R.id.row_1);
      }
      CellHolder[] cellLeaves = new CellHolder[itemsPerGroup];
      for (int j = 0; j < itemsPerGroup; j++) {
        try {
          CellHolder cell = new CellHolder(this, (byte) 0);
          View v = inflater.inflate(itemLayout, null);
          cell.view = v;
          v.setOnClickListener(this);
          cell.image = (ImageView) v.findViewById(R.id.image);
          if (type != TOPIC_LIST) {
            cell.title = (TextView) v.findViewById(R.id.title);
            if (type == SONG) {
              cell.subtitle = (TextView) v.findViewById(R.id.subtitle);
            }
          }
          cellLeaves[j] = cell;
          // Only SONG has more cells than columns, so row1 is non-null whenever it is used.
          if (j < columns) {
            row0.addView(v);
          } else {
            row1.addView(v);
          }
          LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
          params.width = itemWidth;
          params.setMargins(margin / 2, 0, margin / 2, 0);
          v.setLayoutParams(params);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      holder.cells = cellLeaves;
      // bindGroup reads the holder back under this same key.
      view.setTag(R.drawable.icon, holder);
      flipLayout.addView(view);
    }

    flipLayout.layoutChildren();
    flipLayout.setNavigator(new FlipListener(this));

    int defaultImage = type == TOPIC_LIST ? R.drawable.common_default_music1
        : (type == ALBUM_LIST ? R.drawable.common_default_music2
            : R.drawable.common_default_music);
    Bitmap defaultBitmap = BitmapFactory.decodeResource(
        page.context.getResources(), defaultImage);
    // The loader gets a default bitmap chosen by section type.
    imageLoader = new ImageDownloader(page.context, defaultBitmap);
  }

  @Override
  public final void onClick(View view) {
    // 用户点击事件
    Logger.debug("RecommendPage", "onClick~");
    switch (type) {
      case TOPIC_LIST: {
        // Tags come from bindGroup; the cast matches the section type that setup fixed.
        TopicItem t = (TopicItem) view.getTag();

        if (t != null) {
          // An http or https url opens a web page; otherwise subType 1 opens a topic page and any
          // other value opens a song list page.
          if (!(TextUtils.isEmpty(t.url))
              && (t.url.startsWith("http://") || t.url.startsWith("https://"))) {
            WebPage webPage = new WebPage(page.activity, page.host, t.name, t.url);
            page.startPage(webPage);
          } else if (t.subType == 1) {
            TopicPage topicPage = new TopicPage(page.activity, page.host, t);
            page.startPage(topicPage);
          } else {
            SongListPage songListPage = new SongListPage(page.activity, page.host, t);
            page.startPage(songListPage);
          }
        }
        
        // Event names count groups from 1, so currentGroup 0 gives phtj_gg1_pv; the event is sent
        // even when the view has no tag.
        String name = "phtj_gg" + (currentGroup + 1) + "_pv";
        StatisticsAgent.onEvent(page.context, name);
        Logger.debug("RecommendPage", "you click at one image");
      }
        break;
      case ALBUM_LIST: {
        Logger.debug("RecommendPage", "you click at 3 image");

        ProductBrief category = (ProductBrief) view.getTag();
        if (category != null) {
          AlbumDetailPage albumDetailPage = new AlbumDetailPage(page.activity, page.host);
          albumDetailPage.setCategory(category);
          page.startPage(albumDetailPage);
        }
        
        StatisticsAgent.onEvent(page.context, "phtj_phb_pv");
      }
        break;
      case SONG: {
        ProductSummary product = (ProductSummary) view.getTag();
        if (product != null) {
          FavoritePage favoritePage = new FavoritePage(page.activity, page.host, -1, product);
          page.startPage(favoritePage);
        }
        
        StatisticsAgent.onEvent(page.context, "phtj_xd_pv");
      }
        break;
    }
  }
}
