/*
 * Shows a page with a checkable list of tracks, and passes the checked ones with the playlist id
 * to DialogFactory.deleteTracks. The refresh method reads the id from extras, sets up the title
 * bar and the list, and starts a MyMusicLoadTask that fills the adapter. A tap on the bottom bar
 * toggles every row through the select-all box. A tap on a row flips only that track. The done
 * button collects the checked tracks, or shows a toast when none are checked.
 */
package com.weltetia.app.music.mymusic.browse;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.dialogs.DialogFactory;
import com.weltetia.app.music.lib.util.ToastUtil;
import com.weltetia.app.music.ui.RootPage;

import java.util.Vector;

public final class AddSongView extends RootPage implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private int playlistId;
    CheckableSongAdapter adapter;

    public AddSongView(MyActivity activity) {
        super(activity);
        setContentLayout(R.layout.local_grid_view);
    }

    @Override
    public final void onPageUnload() {

    }

    @Override
    public final void onPageLoad() {
    }

    @Override
    public final void refresh() {
        // The extras must hold "id" as an Integer. A missing key unboxes null into the int field
        // and throws NullPointerException.
        playlistId = (Integer) extras.get("id");
        onEnter();
        final ListView listView = (ListView) findView(R.id.listview);
        findView(R.id.bottomview).setOnClickListener(this);
        // The adapter starts with no items. MyMusicLoadTask fills it once the load finishes.
        adapter = new CheckableSongAdapter(activity, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        MyMusicLoadTask loadTask = new MyMusicLoadTask(this);
        loadTask.execute((Void) null);
    }

    @Override
    public final void onEnter() {
        final View doneEntry = titleBar.findViewById(R.id.done_entry);
        doneEntry.setVisibility(View.VISIBLE);
        doneEntry.setOnClickListener(this);
        setTitleBar("添加歌曲", View.GONE);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.bottomview: {
            // The click lands on the enclosing bottom view rather than on the box, so the box is
            // flipped by hand here. Its new state is then pushed to every row.
            final CheckBox selectAll = (CheckBox) findView(R.id.checkbox);
            selectAll.setChecked(!selectAll.isChecked());
            adapter.setAllChecked(selectAll.isChecked());
            break;
        }
        case R.id.done_entry: {
            Vector<MusicTrack> items = new Vector<MusicTrack>();
            Vector<MusicTrack> list = adapter.getItems();
            // The items can be null if the load has not finished yet. In that case nothing counts
            // as checked.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    MusicTrack item = list.get(i);
                    if (item.checked) {
                        items.add(item);
                    }
                }
            }
            if (items.size() == 0) {
                ToastUtil.showToast("请选择歌曲");
            } else {
                // FinishRunnable is passed so the dialog has an action to run for this page when
                // it completes.
                DialogFactory.deleteTracks(activity, playlistId, items, new FinishRunnable(
                        this));
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public final void onItemClick(AdapterView viewGroup, View layout, int position, long id) {
        MusicTrack item = (MusicTrack) adapter.getItem(position);
        CheckBox check = (CheckBox) layout.findViewById(R.id.checkbox_1);
        // The flag on the model is flipped first, and the row's checkbox mirrors it. Rows rebuilt
        // by the adapter can then read the same state back.
        item.checked = !item.checked;
        check.setChecked(item.checked);
        // Unchecking any row clears select-all. Checking every row one by one does not set it
        // again.
        if (!item.checked) {
            CheckBox selectAllBox = (CheckBox) findView(R.id.checkbox);
            selectAllBox.setChecked(false);
        }
    }
}
