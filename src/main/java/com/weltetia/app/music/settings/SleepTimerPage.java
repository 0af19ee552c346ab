/*
 * Shows the play settings switches and, while the sleep timer is on, a footer row for changing the
 * exit time. refresh reads the stored states into the static CHECKED_STATES array, which every
 * instance and the package's listeners share, parses the saved sleep time, and wires up the
 * adapter and row click listener. The adapter, the listeners and the time picker all work through
 * package-private fields that refresh sets, so they need refresh to have run first.
 */
package com.weltetia.app.music.settings;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.activity.MyActivity;
import com.weltetia.app.music.settings.common.AlarmScheduler;
import com.weltetia.app.music.settings.common.MusicScanConfig;
import com.weltetia.app.music.settings.common.OnSleepStateListener;
import com.weltetia.app.music.settings.common.OnSleepTimeListener;
import com.weltetia.app.music.ui.MyPage;
import com.weltetia.app.music.ui.RootPage;

public final class SleepTimerPage extends MyPage implements OnSleepTimeListener, OnSleepStateListener {
    static final String[] LABELS = {"摇晃切歌", "定时睡眠", "自动同步歌词和图片"};
    /**
     * Indexed like LABELS and PREF_KEYS: 0 is shake, 1 is the sleep timer and 2 is auto sync.
     */
    static final boolean[] CHECKED_STATES = new boolean[3];
    /**
     * The keys the three switches are saved under in the page preferences; MusicScanConfig reads
     * the same keys.
     */
    public static final String[] PREF_KEYS = {"shake_switch", "sleep_timer", "auto_sync_lrc_pic"};
    // 定时器闹钟
    AlarmScheduler sleepTimer;

    int hour;
    int minute;
    ListView listView;
    SleepTimerAdapter adapter;
    View footerView;
    SharedPreferences.Editor editor;

    // 时间监听
    TimePickerDialog.OnTimeSetListener timeSetListener = new SleepTimeSetListener(this);
    private String title;

    public SleepTimerPage(MyActivity activity, RootPage rootPage, String title) {
        super(activity, rootPage);
        this.title = title;
        setContentLayout(R.layout.layout_listview);
    }

    @Override
    public final void onPageLoad() {
    }

    @Override
    public final void onPageUnload() {
    }

    @Override
    public final void refresh() {
        editor = preferences.edit();
        sleepTimer = new AlarmScheduler(context);
        listView = (ListView) contentView.findViewById(R.id.lv_data);

        // 创建底部按钮 Footer View
        footerView = View.inflate(activity, R.layout.setting_item2, null);
        TextView nameTextView = (TextView) footerView.findViewById(R.id.tv_name);
        nameTextView.setText("修改睡眠时间");
        footerView.findViewById(R.id.tv_value).setVisibility(View.GONE);
        footerView.findViewById(R.id.cb_check).setVisibility(View.GONE);
        footerView.setOnClickListener(new SleepTimerResetListener(this));

        // 初始化数据
        String sleepTime = MusicScanConfig.getSleepTime(context);
        // The saved time is "hour:minute" split on the colon, so "7:5" gives hour 7 and minute 5.
        String[] segs = sleepTime.split(":");
        hour = Integer.parseInt(segs[0]);
        minute = Integer.parseInt(segs[1]);
        for (int i = 0; i < PREF_KEYS.length; i++) {
            CHECKED_STATES[i] = preferences.getBoolean(PREF_KEYS[i], false);
        }
        // The auto sync switch is then read from MusicScanConfig, which replaces the value just
        // loaded from preferences.
        CHECKED_STATES[2] = MusicScanConfig.isAutoSyncEnabled(context);
        // The footer is added before setAdapter, as older ListView versions require, and removed
        // again when the timer is off.
        listView.addFooterView(footerView);
        adapter = new SleepTimerAdapter(this);
        listView.setAdapter(adapter);
        if (!CHECKED_STATES[1]) {
            listView.removeFooterView(footerView);
        }
        listView.setOnItemClickListener(new SleepTimerItemClickListener(this));
    }

    @Override
    public final void onEnter() {
        setTitleBar(title, 8);
    }
}
