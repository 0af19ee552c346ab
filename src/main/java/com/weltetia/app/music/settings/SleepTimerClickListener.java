/*
 * Handles a click on a play settings checkbox: it flips the switch for its position in
 * CHECKED_STATES and in preferences, toggles shake to switch songs for position 0, and redraws the
 * list. When the sleep timer row is being turned on, it also opens a time picker.
 */
package com.weltetia.app.music.settings;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.weltetia.app.music.activity.MyPlayActivity;

final class SleepTimerClickListener implements View.OnClickListener {
    final SleepTimerAdapter adapter;
    private final int position;

    SleepTimerClickListener(SleepTimerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // 列表选择框
        switch (position) {
            // 定时睡眠
            case 1:
                if (!SleepTimerPage.CHECKED_STATES[1]) {
                    // 开启定时睡眠
                    String title = "设置定时睡眠时间";
                    // The picker starts at the page's stored hour and minute in 12-hour mode; on
                    // confirm, the dialog itself calls timeSetListener.
                    TimePickerDialog dialog1 = new TimePickerDialog(adapter.page.activity, adapter.page.timeSetListener, adapter.page.hour,
                            adapter.page.minute, false);
                    dialog1.setTitle(title);
                    dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                            new CancelClickListener(adapter.page));
                    dialog1.setButton(DialogInterface.BUTTON_POSITIVE, "确定", dialog1);
                    // This second negative button call takes the place of the first, so Cancel
                    // runs DisableTimerClickListener and turns the switch off again, since the
                    // steps below have already turned it on.
                    dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                            new DisableTimerClickListener(adapter.page));
                    dialog1.setCancelable(false);
                    dialog1.show();
                }
                break;
        }
        // 保存值
        adapter.page.editor.putBoolean(SleepTimerPage.PREF_KEYS[position], !SleepTimerPage.CHECKED_STATES[position]);
        adapter.page.editor.commit();

        // 保存最新值
        SleepTimerPage.CHECKED_STATES[position] = !SleepTimerPage.CHECKED_STATES[position];
        if (position == 0) {
            // 摇晃切歌开关
            if (SleepTimerPage.CHECKED_STATES[position]) {
                MyPlayActivity.enableSwing();
            } else {
                MyPlayActivity.disableSwing();
            }
        }
        adapter.page.adapter.notifyDataSetChanged();
    }
}
