/*
 * Edits a set of songs, taken from EditMusicActivity.items, for the playlist described by the
 * "item" extra. Tapping a row toggles its checked flag and keeps the select-all box in step. The
 * toolbar buttons select all, delete the checked songs through a confirmation dialog with
 * DeleteClickListener, or add them to a playlist. deleteSongs holds the deletion rules shared with
 * DeleteTask.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.EditMusicActivity;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.mymusic.media.MusicDatabase;
import com.weltetia.app.music.mymusic.media.PlaylistManager;
import com.weltetia.app.music.ui.RootPage;

import java.util.Iterator;
import java.util.Vector;

public final class MusicEditPage extends RootPage implements View.OnClickListener,
    AdapterView.OnItemClickListener {

  CheckableSongAdapter adapter;

  /**
   * 当前要编辑的歌单
   */
  private ContentValues item;

  /**
   * 全选选框
   */
  private CheckBox selectAllBox;

  Vector songs;

  public MusicEditPage(MyActivity activity) {
    super(activity);
    setContentLayout(R.layout.page_edit_music);
  }

  /**
   * id < 0 或勾选了删除文件时从数据库删除，否则按歌单处理
   */
  static void deleteSongs(MusicEditPage page, int playlistId, Vector selected, boolean deleteFiles) {
    Logger.debug("handle", "id = " + playlistId + "isChecked = " + deleteFiles);
    // Ticking the delete-files box, or coming from local music with a negative id, deletes by
    // database row; e.g. ids 3 and 7 give the clause _id IN ('3','7'). The selection must not be
    // empty, which both callers check.
    if (deleteFiles || playlistId < 0) {
      StringBuilder where = new StringBuilder();
      where.append("_id IN (");
      // Each id gets a trailing comma, and the last comma is removed after the loop.
      for (Iterator iter = selected.iterator(); iter.hasNext();) {
        MusicTrack info = (MusicTrack) iter.next();
        where.append("'" + info.id + "',");
      }
      where.deleteCharAt(where.length() - 1);
      where.append(")");
      MusicDatabase.getInstance().delete(page.context, where.toString(), null, deleteFiles);
      return;
    }
    // For positive ids, 1 clears the bookmark flag, 2 resets play times, and any other id removes
    // the songs from that playlist; an id of 0 does nothing.
    if (playlistId > 0) {
      if (playlistId == 1) {
        PlaylistManager.getInstance().setBookmarked(page.activity, false,
            (MusicTrack[]) selected.toArray(new MusicTrack[0]));
      } else if (playlistId == 2) {
        MediaEntityTable.resetPlayTime(page.context, selected);
      } else {
        PlaylistManager.getInstance().deleteSongs(page.activity, selected);
      }
    }
  }

  @Override
  public final void onPageLoad() {
  }

  @Override
  public final void onPageUnload() {
  }

  @Override
  public final void refresh() {
    ListView lv = (ListView) contentView.findViewById(R.id.ListView01);
    selectAllBox = (CheckBox) findView(R.id.checkbox);

    findView(R.id.menu_remove_to_playlist).setOnClickListener(this);
    findView(R.id.menu_delete).setOnClickListener(this);
    findView(R.id.edit_music_checkall).setOnClickListener(this);
    // The page keeps the same Vector that EditMusicActivity.items refers to, so checked flags set
    // here are visible there too.
    songs = EditMusicActivity.items;
    if (this.extras != null) {
      item = (ContentValues) this.extras.get("item");
    }
    // Without both the playlist and the songs, no adapter or item listener is set and the list
    // stays empty.
    if (item != null && songs != null) {
      syncSelectAllBox();
      adapter = new CheckableSongAdapter(this.activity, songs);
      lv.setAdapter(adapter);
      lv.setOnItemClickListener(this);
    }
    onEnter();
  }

  @Override
  public final void onEnter() {
    super.onEnter();
    if (item != null) {
      setTitleBar(item.getAsString("name"), 8);
    }
  }

  @Override
  public final void onClick(View v) {
    // Every button reads the playlist id first, so item must hold an integer "id" before any click
    // arrives.
    int id = item.getAsInteger("id");
    // The checked songs are gathered before the switch, so the delete and add actions work on the
    // same snapshot.
    int checkedSize = 0;
    Vector<MusicTrack> checkedItems = new Vector<MusicTrack>();
    if (songs != null) {
      for (int i = 0; i < songs.size(); i++) {
        MusicTrack single = (MusicTrack) songs.get(i);
        if (single.checked) {
          checkedSize++;
          checkedItems.add(single);
        }
      }
    }
    switch (v.getId()) {
      case R.id.edit_music_checkall:
        // 全选
        selectAllBox.setChecked(!selectAllBox.isChecked());
        adapter.setAllChecked(selectAllBox.isChecked());
        break;
      case R.id.menu_delete:
        if (checkedSize > 0) {
          DialogHelper holder = DialogFactory.createDeleteConfirmDialog(activity);
          CheckBox checkBox = (CheckBox) holder.dialog.findViewById(R.id.btn_checkbox);
          // The dialog's checkbox decides whether files are deleted as well; the listener reads it
          // only on confirm.
          holder.setLeftButton(null, new DeleteClickListener(this, checkedItems, id, checkBox, holder));
        } else
          ToastUtil.showToast("请选择歌曲");
        break;
      case R.id.menu_remove_to_playlist:
        if (checkedSize > 0) {
          // 添加到歌单
          DialogFactory.openPlaylistPage(this, checkedItems, item);
        } else
          ToastUtil.showToast("请选择歌曲");
        break;
    }
  }

  @Override
  public final void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
    MusicTrack info = (MusicTrack) adapter.getItem(arg2);
    CheckBox item = (CheckBox) arg1.findViewById(R.id.checkbox_1);
    info.checked = !info.checked;
    item.setChecked(info.checked);
    // Unchecking any song clears select-all at once, while checking one rescans all songs.
    if (!info.checked) {
      selectAllBox.setChecked(false);
    } else
      syncSelectAllBox();
  }

  /**
   * Ticks the select-all box only when every song is checked; an empty list counts as all checked.
   */
  private void syncSelectAllBox() {
    Iterator myit = songs.iterator();
    boolean falg = true;
    while (myit.hasNext()) {
      MusicTrack per = (MusicTrack) myit.next();
      if (!per.checked) {
        falg = false;
        break;
      }
    }
    selectAllBox.setChecked(falg);
  }

}
