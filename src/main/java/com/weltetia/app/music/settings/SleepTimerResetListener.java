/*
 * Opens the time picker from the footer row to change an active sleep time. Confirming goes
 * through timeSetListener, while Cancel only closes the dialog and leaves the switch and alarm as
 * they were.
 */
package com.weltetia.app.music.settings;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;

final class SleepTimerResetListener implements View.OnClickListener {
    final SleepTimerPage page;

    SleepTimerResetListener(SleepTimerPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        String title = "设置定时睡眠时间";
        TimePickerDialog dialog = new TimePickerDialog(page.activity, page.timeSetListener, page.hour, page.minute,
                false);
        dialog.setTitle(title);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new CancelClickListener(page));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", dialog);
        dialog.setCancelable(false);
        dialog.show();
    }
}
