/*
 * Shows every local track in one list, with a header row for play-all and edit, a side letter bar,
 * and a floating letter overlay that the window manager draws above the list. refresh() wires it
 * all up: it attaches the list listeners, adds the header and the overlay, starts a LoadMusicTask
 * and registers a MusicChangeObserver that reruns the load when media rows change. The load fills
 * adapter, sections and indexMap, which the scroll listener and the letter bar read to show a
 * letter or jump to it. HideOverlayRunnable, posted through overlayHandler, hides the overlay
 * again, and recycle() removes the overlay and the observer.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.activity.MyPlayActivity;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.util.Logger;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.lib.util.ui.AlphaView;
import com.weltetia.app.music.mymusic.EditMusicActivity;
import com.weltetia.app.music.mymusic.media.MediaEntityTable;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

import java.util.HashMap;

public final class AllMusicPage extends MyPage implements OnClickListener {
    MusicListAdapter adapter;
    LoadMusicTask loadTask;
    ListView listView;
    AlphaView alphaView;
    TextView overlayText;
    private HideOverlayRunnable hideRunnable;
    /**
     * Milliseconds the overlay stays up after the last scroll or letter change before
     * HideOverlayRunnable runs.
     */
    private long overlayDelay = 1000;
    private Handler overlayHandler;
    /**
     * Last letter put on the overlay; while the overlay is shown, scrolling within the same letter
     * leaves the views untouched.
     */
    private String lastLetter = "'";
    private LetterChangedListener letterListener;
    /**
     * Sort key of each track, indexed by track position rather than list row; LoadMusicTask
     * rebuilds it, and it is null until the first load finishes.
     */
    String[] sections;
    /**
     * Maps each sort key to the position of the first track with that key; refresh() sets it
     * empty, so letter taps before loading do nothing.
     */
    HashMap indexMap;
    private DataChangeObserver changeObserver;
    public AllMusicPage(MyActivity activity, RootPage host) {
        super(activity, host);
        this.letterListener = new LetterChangedListener(this, (byte) 0);
        hideTitleBar();
        hideImage();
        setContentLayout(R.layout.browse_list);
    }


    /**
     * Cancels any pending hide before posting a new one, so each call restarts the delay: calls at
     * 0 ms and 500 ms hide the overlay at 1500 ms. Needs the overlayHandler that refresh()
     * creates.
     */
    final void scheduleHideOverlay() {
        Logger.debug("AllMusicPage"," hideOverlay");
        overlayHandler.removeCallbacks(hideRunnable);
        overlayHandler.postDelayed(hideRunnable, overlayDelay);
    }
    protected final void showOverlay(int firstVisibleItem) {
        // Only the selected page draws the overlay, and not while a finger is on the letter bar,
        // whose own listener updates it; any exception, such as sections still being null before
        // the first load, is dropped.
        if(selected){
        try {
            boolean isTouching=alphaView.isTouching();
            if (!isTouching) {
                // firstVisibleItem counts the header row; the header shows the first track's letter.
                String string = sections[Math.max(firstVisibleItem - listView.getHeaderViewsCount(), 0)];
                if (!overlayText.isShown() || !lastLetter.equals(string)) {
                    overlayText.setText(string);
                    overlayText.setVisibility(View.VISIBLE);
                    alphaView.setVisibility(View.VISIBLE);
                    alphaView.setSelectedLetter(string);
                    lastLetter = string;
                }
            }
        } catch (Exception e) {
        }
        }
    }
    /**
     * Whether this page is the visible one; it starts true, and setSelected(false) also schedules
     * the overlay's hide.
     */
    private boolean selected=true;
    public final void setSelected(boolean isShow) {
        Logger.debug("AllMusicPage"," setSelected isShow = "+isShow);
        selected=isShow;
        if(!selected)
            scheduleHideOverlay();
    }

    @Override
    public final void onPageLoad() {
    }

    @Override
    public final void onPlayChange(boolean repeatCurrent) {
        // Re-marks the playing track in the current items and redraws the rows before the base
        // class handles the change.
        markCurrentSong(adapter.getItems());
        adapter.notifyDataSetChanged();
        super.onPlayChange(repeatCurrent);
    }
    @Override
    public final void onPageUnload() {
        // Drops the delayed hide and hides the overlay at once, so it does not stay over the next
        // page.
        overlayHandler.removeCallbacks(hideRunnable);
        overlayHandler.post(hideRunnable);
    }

    @Override
    public final void refresh() {
        // Must come first: scheduleHideOverlay() and onPageUnload() use this handler.
        overlayHandler=new Handler();
        listView= (ListView) contentView.findViewById(R.id.list_view);
        listView.setOnItemLongClickListener(new SongLongClickListener(this));
        listView.setOnItemClickListener(new SongClickListener(this));
        listView.setOnScrollListener(new ScrollListener(this));
        // The header becomes list row 0, so the click handlers subtract one from a row position to
        // index the track list.
        View view=LayoutInflater.from(activity).inflate(R.layout.browse_header, null);
        view.findViewById(R.id.music_play_image).setOnClickListener(this);
        view.findViewById(R.id.music_edit_image).setVisibility(View.VISIBLE);
        view.findViewById(R.id.music_edit_image).setOnClickListener(this);
        listView.addHeaderView(view);
        listView.setHeaderDividersEnabled(false);
        alphaView = (AlphaView) contentView.findViewById(R.id.alpha_view);
        this.alphaView.setOnLetterChangedListener(this.letterListener);
        this.indexMap = new HashMap();
        this.hideRunnable = new HideOverlayRunnable(this, (byte) 0);
        overlayText = (TextView) LayoutInflater.from(activity).inflate(
                R.layout.browse_list_overlay, null);
        // Stays invisible until the first scroll shows it.
        overlayText.setVisibility(View.INVISIBLE);
        // Floating letter overlay shown above the list while scrolling
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Added to the window rather than the layout, so recycle() has to remove it.
        windowManager.addView(overlayText, layoutParams);
        loadTask = new LoadMusicTask(this);
        // With no vector passed, the task reads every track from MusicDatabase.
        this.loadTask.execute(null);
        changeObserver = new MusicChangeObserver(this);
        // Passing true also reports changes to URIs below mediaUri.
        activity.getContentResolver().registerContentObserver(MediaEntityTable.mediaUri, true, changeObserver);
    }
    @Override
    public final void recycle() {
        Logger.debug("AllMusicPage", "onDestroy");
        // Stops ScrollListener from showing the overlay after teardown; the null checks cover a
        // page recycled before refresh() ran.
        isFinished = true;
        if (this.overlayHandler != null) {
            this.overlayHandler.removeCallbacks(this.hideRunnable);
        }
        if (overlayText != null) {
            overlayText.setVisibility(View.GONE);
            WindowManager windowManager = (WindowManager) activity
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeViewImmediate(overlayText);
        }
        if(changeObserver!=null)
            activity.getContentResolver().unregisterContentObserver(changeObserver);
        super.recycle();
    }

    @Override
    public final void onEnter() {
        setTitleBar("全部歌曲", 8);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.music_play_image:
            // Plays the whole list from index -1, the same value that a header click produces in
            // SongClickListener.
            DialogFactory.playTrack((MyPlayActivity)activity, adapter.getItems(), -1, v,this,false);
            break;
        case R.id.music_edit_image:
            // A null or empty list shows a toast instead of opening the editor.
            if(adapter.getItems()==null||adapter.getItems().isEmpty()){
                ToastUtil.showActivityToast("暂无歌曲可以编辑");
            }else{
                ContentValues val = new ContentValues();
                val.put("name", "全部单曲");
                val.put("id", -1);
                val.put("num", 0);
                // The editor receives the tracks through its static field, not through the intent;
                // the extra carries a name, id -1 and num 0.
                EditMusicActivity.items=adapter.getItems();
                activity.startActivityAnimation(new Intent(activity, EditMusicActivity.class)
                        .putExtra("item", val));
            
            }
        default:
            break;
        }
    }
}
