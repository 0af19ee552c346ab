/*
 * Shows the device's music folders. refresh wires the list, adapter and click listener, and loads
 * data through LoadCursorTask. It also registers a content observer on the media URI that triggers
 * further reloads, and recycle unregisters that observer.
 */
package com.weltetia.app.music.mymusic.browse;

import android.widget.CursorAdapter;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

/**
 * 本地音乐
 */
public final class LocalMusicPage extends MyPage {

  /**
   * 数据适配器
   */
  CursorAdapter adapter;

  /**
   * 数据加载的线程
   */
  private BackgroundTask loadTask;

  private DataChangeObserver observer;

  /**
   * 文件夹列表
   */
  ListView listView;

  public LocalMusicPage(MyActivity activity, RootPage rootPage) {
    super(activity, rootPage);
    hideTitleBar();
    hideImage();
    setContentLayout(R.layout.view_local_music);
  }

  @Override
  public final void onPageLoad() {
  }

  @Override
  public final void onPageUnload() {
  }

  @Override
  public final void refresh() {
    listView = (ListView) contentView.findViewById(R.id.ListView01);
    adapter = new LocalMusicAdapter(this, context);
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new LocalMusicItemClickListener(this));
    // 读取数据
    reloadData();
    // The true flag also reports changes to URIs below the media URI.
    activity.getContentResolver().registerContentObserver(MediaEntityTable.mediaUri, true,
        observer = new LocalMusicObserver(this));
  }

  /**
   * 获取数据
   */
  public final void reloadData() {
    // A task still held from an earlier load is cancelled first, so only the newest load is
    // tracked.
    if (loadTask != null) {
      loadTask.cancel();
    }
    loadTask = new LoadCursorTask(this);
    loadTask.execute(new Void[] {
        null
    });
  }

  @Override
  public final void recycle() {
    // The observer is null when refresh never ran, so only an observer that was registered is
    // unregistered.
    if (observer != null) {
      activity.getContentResolver().unregisterContentObserver(observer);
    }
    super.recycle();
  }
}
