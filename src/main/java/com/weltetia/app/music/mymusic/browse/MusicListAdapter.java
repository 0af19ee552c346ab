/*
 * Lists music tracks, highlighting the playing track, with an options row under each track that
 * can be expanded. Tapping a row's head expands it and collapses any other. The option labels
 * favorite a track, add it to a playlist, set it as the ringtone or delete it, and each label
 * carries its track in the view tag. When an empty view is set and there are no tracks, the list
 * shows that single view instead.
 */
package com.weltetia.app.music.mymusic.browse;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.StatisticsAgent;
import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.util.RingtoneSetter;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.media.PlaylistManager;
import com.weltetia.app.music.ui.ItemListAdapter;
import com.weltetia.app.music.ui.MyPage;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class MusicListAdapter extends ItemListAdapter implements View.OnClickListener {

  MyPage parentPage;

  private static final String TAG = MusicListAdapter.class.getName();

  private View emptyView;

  private ItemListener listener;

  private boolean showCheckBox = false;

  /**
   * -1 means no row is highlighted.
   */
  private int playingIndex = -1;

  private int normalColor;

  private int highlightColor;

  private ListView listview;

  /**
   * Both colors are read once here and reused for every row.
   */
  public MusicListAdapter(MyPage parentPage, ListView listView) {
    super(parentPage.activity);
    this.parentPage = parentPage;
    this.listview = listView;
    normalColor = context.getResources().getColor(R.color.notification_text);
    highlightColor = context.getResources().getColor(R.color.item_highlight);
  }

  private void updateSelectAllState() {
    if (items != null) {
      Iterator i = items.iterator();
      while (i.hasNext() && ((MusicTrack) i.next()).checked) {
      }
    }
    ItemListener listener = this.listener;
  }

  public final int getPlayingIndex() {
    return playingIndex;
  }

  public final void setPlayingTrack(MusicTrack item) {
    if (item != null) {
      // A track not in the list sets the index to -1, and a redraw clears the old highlight.
      int oldIndex = playingIndex;
      playingIndex = items.indexOf(item);
      // Redraws only when a row gains or loses the highlight; a track missing from a list that had
      // no highlight skips the redraw.
      if (playingIndex != -1 || oldIndex != -1) {
        notifyDataSetChanged();
      }
    }
  }

  public final void toggleExpanded(MusicTrack item) {
    // The flag is read before all flags are cleared. Tapping the open track therefore closes it,
    // and tapping another track closes the first and opens the new one, so at most one track stays
    // expanded.
    boolean newHidden = item.hidden;
    for (Iterator i = items.iterator(); i.hasNext();) {
      MusicTrack tempItem = (MusicTrack) i.next();
      tempItem.hidden = false;
    }
    item.hidden = !newHidden;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // The empty view counts as one row so that getView can return it.
    if ((items == null || items.isEmpty()) && emptyView != null) {
      return 1;
    }
    return super.getCount();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup viewgroup) {
    if ((items == null || items.isEmpty()) && emptyView != null) {
      return emptyView;
    }
    MusicTrack item = (MusicTrack) items.get(position);
    View itemView = convertView;
    // A recycled view without a holder tag is not reused and a new row is inflated.
    if (convertView == null || convertView.getTag() == null) {
      itemView = inflater.inflate(R.layout.view_favorite_item, null);
      ItemHolder holder = new ItemHolder(this);
      holder.title = (TextView) itemView.findViewById(R.id.PlaylistName);
      holder.subtitle = (TextView) itemView.findViewById(R.id.PlaylistCount);
      holder.cover = (ImageView) itemView.findViewById(R.id.ImageView01);
      holder.expandArea = itemView.findViewById(R.id.tapExpand);

      // All click listeners are this adapter; onClick tells the targets apart by view id and reads
      // the track from the tag.
      holder.expandArea.setOnClickListener(this);
      // 处理编辑列表选框
      if (showCheckBox) {
        // The check box is set up only when showCheckBox is true at inflation, so rows inflated
        // earlier keep a null checkBox.
        holder.checkBox = (CheckBox) itemView.findViewById(R.id.item_checkbox);
        holder.checkBox.setVisibility(View.VISIBLE);
      }
      // 展开的选项
      OptionsHolder options = new OptionsHolder(this);
      options.container = itemView.findViewById(R.id.expandOptions);

      TextView[] labels = new TextView[] {
          (TextView) options.container.findViewById(R.id.AdapterNameText02),
          (TextView) options.container.findViewById(R.id.AdapterNameText03),
          (TextView) options.container.findViewById(R.id.AdapterNameText04),
          (TextView) options.container.findViewById(R.id.AdapterNameText05)
      };
      // onClick maps the four labels to favorite, add to playlist, ringtone and delete.
      for (int i = 0; i < 4; i++) {
        labels[i].setOnClickListener(this);
      }
      options.labels = labels;
      holder.options = options;
      itemView.setTag(holder);
    }
    ItemHolder holder = (ItemHolder) itemView.getTag();
    // Tags are reset on every bind because a reused row may now show another track.
    for (int i = 0; i < 4; i++) {
      holder.options.labels[i].setTag(item);
    }
    // The playing row shows the cover and the highlight color; every other row hides the cover but
    // keeps its space.
    if (playingIndex == position) {
      holder.cover.setVisibility(View.VISIBLE);
      holder.title.setTextColor(highlightColor);
    } else {
      holder.title.setTextColor(normalColor);
      holder.cover.setVisibility(View.INVISIBLE);
    }
    holder.title.setText(((MusicTrack) item).title);
    holder.subtitle.setText(((MusicTrack) item).artist);
    holder.expandArea.setTag(item);

    // 控制展开div
    if (item.hidden) {
      // A true hidden flag marks the expanded track, so its options are shown.
      holder.options.container.setVisibility(View.VISIBLE);
    } else {
      holder.options.container.setVisibility(View.GONE);
    }
    // The favorite label's selected state mirrors the track's favorite flag.
    holder.options.labels[0].setSelected(item.favorite);
    return itemView;
  }

  /**
   * 列表项的点击响应
   */
  @Override
  public void onClick(View view) {
    // Every clickable view carries its track in the tag, which getView sets.
    final MusicTrack selectedItem = (MusicTrack) view.getTag();
    switch (view.getId()) {
      /**
       * 点击头部，展开div
       */
      case R.id.tapExpand:
        toggleExpanded(selectedItem);
        // Only a track that has just been expanded can scroll the list.
        if (this.listview != null && selectedItem.hidden) {
          int last = listview.getLastVisiblePosition();
          int first = listview.getFirstVisiblePosition();
          int position = getPosition(selectedItem);
          if (last > first) {
            // Scrolls one row when the expanded options would reach the last visible row: with
            // first 3, last 8 and the track at 6, 6 + 2 = 8 ≤ 8, so the list moves to row 4.
            position += 2;
            if (last <= position) {
              listview.setSelection(first + 1);
            }
          }
        }
        break;
      /**
       * 点击div收藏
       */
      case R.id.AdapterNameText02:
        StatisticsAgent.recordEvent(context, "bdcd_za_pv");
        // Flips and stores the favorite state, redraws the list, then collapses the options.
        selectedItem.favorite = !selectedItem.favorite;
        PlaylistManager.getInstance().setBookmarked(parentPage.activity, selectedItem.favorite,
            selectedItem);
        notifyDataSetChanged();
        toggleExpanded(selectedItem);
        break;
      /**
       * 点击div添加到歌单
       */
      case R.id.AdapterNameText03:
        StatisticsAgent.recordEvent(context, "bdcd_tjd_pv");
        Vector temp = new Vector();
        temp.add(selectedItem);
        // A vector holding just this track goes to the playlist picker, with null where
        // MusicEditPage passes its playlist.
        DialogFactory.openPlaylistPage(parentPage, temp, null);
        toggleExpanded(selectedItem);
        break;
      /**
       * 点击div设置为铃声
       */
      case R.id.AdapterNameText04:
        StatisticsAgent.recordEvent(context, "bdcd_sls_pv");
        // An empty path shows a toast, and a path to a file that doesn't exist does nothing.
        if (!TextUtils.isEmpty(selectedItem.path)) {
          File file = new File(selectedItem.path);
          if (file.exists()) {
            RingtoneSetter.setAsRingtone(file, parentPage.activity);
          }
        } else {
          ToastUtil.showToast("只能将本地歌曲设置为铃声");
        }
        toggleExpanded(selectedItem);
        break;
      /**
       * 删除
       */
      case R.id.AdapterNameText05:
        StatisticsAgent.recordEvent(context, "bdcd_sc_pv");
        DialogHelper holder = DialogFactory.createDeleteConfirmDialog(parentPage.activity);
        CheckBox checkBox = (CheckBox) holder.dialog.findViewById(R.id.btn_checkbox);
        // The dialog's checkbox, which FavoriteClickListener reads on confirm, decides how far the
        // delete goes.
        holder.setLeftButton(null, new FavoriteClickListener(this, checkBox, selectedItem, holder));
        toggleExpanded(selectedItem);
        break;
      /**
       * 点击头部的选框
       */
      case R.id.edit_music_checkall:
        CheckBox checkBox2 = (CheckBox) view.findViewById(R.id.item_checkbox);
        // Toggles the track's checked flag and the item check box inside the clicked view
        // together.
        selectedItem.checked = !selectedItem.checked;
        checkBox2.setChecked(selectedItem.checked);
        if (!selectedItem.checked) {
          ItemListener listener = this.listener;
        } else
          updateSelectAllState();
        break;
    }
  }

}
