/*
 * Handles a tap on a whole play settings row the same way SleepTimerClickListener handles the
 * checkbox. It flips the row's switch in CHECKED_STATES and in preferences, toggles shake to
 * switch songs for row 0, and redraws the list, opening the time picker first when the sleep timer
 * is being turned on.
 */
package com.weltetia.app.music.settings;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.weltetia.app.music.activity.MyPlayActivity;

final class SleepTimerItemClickListener implements AdapterView.OnItemClickListener {
    final SleepTimerPage page;

    SleepTimerItemClickListener(SleepTimerPage page) {
        this.page = page;
    }

    @Override
    public final void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        // 列表选择框
        switch (position) {
            // 定时睡眠
            case 1:
                if (!SleepTimerPage.CHECKED_STATES[1]) {
                    // 开启定时睡眠
                    String title = "设置定时睡眠时间";
                    TimePickerDialog dialog1 = new TimePickerDialog(page.activity, page.timeSetListener, page.hour,
                            page.minute, false);
                    dialog1.setTitle(title);
                    dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                            new CancelClickListener(page));
                    dialog1.setButton(DialogInterface.BUTTON_POSITIVE, "确定", dialog1);
                    dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                            new DisableTimerClickListener(page));
                    // The dialog is not cancelable, so it ends only through a button, which lets
                    // Cancel undo the switch that the steps below turn on.
                    dialog1.setCancelable(false);
                    dialog1.show();
                }
                break;
        }
        // 保存值
        page.editor.putBoolean(SleepTimerPage.PREF_KEYS[position], !SleepTimerPage.CHECKED_STATES[position]);
        page.editor.commit();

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
        page.adapter.notifyDataSetChanged();
    }
}
