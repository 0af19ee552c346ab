/*
 * Lists singers. refresh() finds the list, attaches a SingerListAdapter and sets this page as the
 * click and long-click listener. It then starts the first load and registers a
 * SingerChangeObserver, so media changes trigger reloadData(). A click opens a PlaylistDetailPage
 * for that singer, and a long click opens a two-entry action menu handled by
 * ArtistItemClickListener. recycle() unregisters the observer.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.lib.util.BackgroundTask;
import com.weltetia.app.music.lib.util.ui.DialogHelper;
import com.weltetia.app.music.mymusic.bean.NameEntry;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

public final class SingerPage extends MyPage implements OnItemClickListener, OnItemLongClickListener {
    SingerListAdapter adapter;
    private BackgroundTask loadTask;
    ListView listView;
    private String title;
    private DataChangeObserver observer;

    public SingerPage(MyActivity activity, RootPage host) {
        super(activity, host);
        hideTitleBar();
        hideImage();
        setContentLayout(R.layout.singer_list);
    }

    /**
     * Cancels any load still running before starting a new ArtistLoadTask, so only the newest load
     * fills the adapter.
     */
    final void reloadData() {
        if(loadTask!=null){
            loadTask.cancel();
        }
        loadTask = new ArtistLoadTask(this);
        loadTask.execute(new Void[] { null });
    }

    @Override
    public final void onPageLoad() {
    }

    @Override
    public final void onPageUnload() {
    }

    @Override
    public final void refresh() {
        listView = (ListView) contentView.findViewById(R.id.singer_list_view);
        adapter = new SingerListAdapter(activity, getHost());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        reloadData();
        // Passing true also reports changes to URIs below mediaUri; recycle() unregisters this
        // observer.
        observer=new SingerChangeObserver(this);
        activity.getContentResolver().registerContentObserver(MediaEntityTable.mediaUri, true, observer);
    }

    @Override
    public final void recycle() {
        // The null check covers a page recycled before refresh() ran.
        if(observer!=null)
        activity.getContentResolver().unregisterContentObserver(observer);
        super.recycle();
    }
    @Override
    public final void onEnter() {
        title = "歌手";
        setTitleBar(title, 8);
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView,
            int paramInt, long paramLong) {
        // This list has no header, so the click position indexes the adapter directly.
        NameEntry entry = (NameEntry) adapter.getItem(paramInt);
        PlaylistDetailPage page = new PlaylistDetailPage(activity, host);
        page.setSource(entry);
        startPage(page);
    }

    @Override
    public final boolean onItemLongClick(AdapterView paramAdapterView,
            View paramView, int paramInt, long paramLong) {
        NameEntry model = (NameEntry) this.adapter.getItem(paramInt);
        DialogHelper dialog=new DialogHelper();
        // Only entries 0 and 2 of the singer action array are offered, so menu rows 0 and 1 stand
        // for those two entries.
        String[] actionArray = this.context.getResources().getStringArray(R.array.key_singer);
        ListView listView = (ListView) LayoutInflater.from(activity).inflate(
                R.layout.list_view, null);
        listView.setAdapter(new IconTextAdapter(activity, new int[] {R.drawable.singer_icon,R.drawable.singer_icon}, new String[] {actionArray[0],actionArray[2]}));
        listView.setOnItemClickListener(new ArtistItemClickListener(this,model,dialog));
        dialog.showDialog(activity,
                "选择",listView);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
