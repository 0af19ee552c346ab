/*
 * Hosts the main settings list: refresh reads the Wi-Fi-only choice, builds a SettingsAdapter over
 * SETTING_ITEMS and attaches SettingsItemClickListener. The constructor registers a
 * SettingsObserver on the cloud message provider URI, so the list, including its message count,
 * redraws when that data changes. recycle unregisters the observer before the base cleanup runs.
 * The adapter, listener and observer classes work directly on the package-private fields here.
 */
package com.weltetia.app.music.settings;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ListView;

import com.jd.app.lib.cloudmsg.CloudMsgConfig;
import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.mymusic.browse.DataChangeObserver;
import com.weltetia.app.music.settings.common.MusicScanConfig;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

public final class SettingsPage extends MyPage {

    /**
     * 设置项：名称和类型
     */
    static final String[][] SETTING_ITEMS = new String[][] { {"2G/3G联网", String.valueOf(0)},
            {"消息中心", String.valueOf(1)}, {"音质控制", String.valueOf(2)}, {"播放设置", String.valueOf(3)},
            {"歌词效果", String.valueOf(4)}, {"下载路径", String.valueOf(5)}, {"扫描设置", String.valueOf(6)},
            {"版本更新", String.valueOf(7)}, {"意见反馈", String.valueOf(8)}, {"关于", String.valueOf(9)},
            {"应用推荐", String.valueOf(10)}};

    private ListView listView;
    SettingsAdapter adapter;
    /**
     * Stays true until refresh reads the stored value; SettingsCheckListener updates it whenever
     * the switch changes.
     */
    boolean onlyWifi = true;
    /**
     * Field initializers run after the MyPage constructor, so preferences here holds whatever that
     * constructor set; the adapter's listeners all share this one editor.
     */
    SharedPreferences.Editor editor = preferences.edit();
    private DataChangeObserver pushObserver;

    public SettingsPage(MyActivity activity, RootPage rootPage) {
        super(activity, rootPage);
        hideTitleBar();
        setContentLayout(R.layout.layout_listview);

        ContentResolver resolver = activity.getContentResolver();
        Uri uri = CloudMsgConfig.getProviderUri(context);
        pushObserver = new SettingsObserver(this);
        // Passing true also reports changes to URIs below the provider URI.
        resolver.registerContentObserver(uri, true, pushObserver);
    }

    @Override
    public final void onPageLoad() {
    }

    @Override
    public final void onPageUnload() {
    }

    @Override
    public final void refresh() {
        onlyWifi = MusicScanConfig.isOnlyWifi(context);
        listView = (ListView) contentView.findViewById(R.id.lv_data);
        adapter = new SettingsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SettingsItemClickListener(this));
    }

    @Override
    public final void recycle() {
        context.getContentResolver().unregisterContentObserver(pushObserver);
        super.recycle();
    }

    @Override
    public final void onEnter() {
    }
}
