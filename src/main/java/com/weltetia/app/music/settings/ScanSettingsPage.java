/*
 * Scan settings page with switch rows and one link row. refresh creates the preferences editor,
 * loads checked[0] from MusicScanConfig's "import_60_seconds" setting, and sets the adapter and
 * item listener. toggle then flips a flag, redraws the list and commits the new value. The rows
 * and their count come from labels.
 */
package com.weltetia.app.music.settings;

import android.content.SharedPreferences;
import android.widget.ListView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.settings.common.MusicScanConfig;
import com.weltetia.app.music.settings.common.OnSleepStateListener;
import com.weltetia.app.music.settings.common.OnSleepTimeListener;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.PageLifecycle;
import com.weltetia.app.music.ui.PullDownListView;
import com.weltetia.app.music.ui.RootPage;

public final class ScanSettingsPage extends MyPage
        implements
            OnSleepTimeListener, OnSleepStateListener {
    private String title;
    
    /**
     * Row labels; the last one opens ScanFolderPage rather than holding a switch.
     */
    static final String[] labels = {"不扫描60秒以内的歌曲", "指定不扫描的文件夹"};

    private ListView listView;
    SharedPreferences.Editor editor;
    ScanSettingsAdapter adapter;
    /**
     * Switch state by row index, read by ScanSettingsAdapter and changed by toggle; refresh loads
     * only index 0.
     */
    boolean[] checked = new boolean[3];

    public ScanSettingsPage(MyActivity activity, RootPage host,String title) {
        super(activity, host);
        this.title=title;
        setContentLayout(R.layout.scan_settings_layout);
    }

    public void onPageLoad() {
    }

    public void refresh() {
        editor = preferences.edit();

        PullDownListView pullDownListView = (PullDownListView) findView(R.id.pull_down_list);
        pullDownListView.setListener((PageLifecycle) null);
        pullDownListView.setFooterEnabled(false);

        listView = pullDownListView.listView;
        listView.setFooterDividersEnabled(false);

        checked[0] = MusicScanConfig.getBooleanSetting("import_60_seconds");

        adapter = new ScanSettingsAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ScanSettingsItemClickListener(this));
    }

    public void onPageUnload() {
    }

    /**
     * Needs refresh to have run, since editor and adapter are set there.
     */
    void toggle(int position) {
        // The flag changes before the redraw so the box shows the new state; position 0 is stored
        // under "import_60_seconds".
        checked[position] = !checked[position];
        adapter.notifyDataSetChanged();
        String key = "";
        switch (position) {
            case 0 :
                key = "import_60_seconds";
                break;
            default:
                break;
        }
        editor.putBoolean(key, checked[position]);
        editor.commit();
    }

    @Override
    public void onEnter() {
        setTitleBar(title, 8);
    }
}
