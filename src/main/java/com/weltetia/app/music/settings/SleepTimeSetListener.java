/*
 * Applies a time picked in the sleep dialog: it stores hour and minute on the page, redraws the
 * list, saves the time unpadded under "sleep_time_list" (7:05 becomes "7:5") and schedules the
 * alarm.
 */
package com.weltetia.app.music.settings;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class SleepTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final SleepTimerPage page;

    SleepTimeSetListener(SleepTimerPage page) {
        this.page = page;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        page.hour = hourOfDay;
        page.minute = minute;
        page.adapter.notifyDataSetChanged();

        String time = page.hour + ":" + page.minute;
        page.editor.putString("sleep_time_list", time);
        page.editor.commit();
        page.sleepTimer.schedule(page.hour, page.minute);
    }
}
