/*
 * Turns the sleep timer switch off when its dialog button is pressed: it clears the shared state,
 * saves it under the timer key and redraws the timer list.
 */
package com.weltetia.app.music.settings;

import android.content.DialogInterface;

final class DisableTimerClickListener implements DialogInterface.OnClickListener {
    final SleepTimerPage page;

    DisableTimerClickListener(SleepTimerPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SleepTimerPage.CHECKED_STATES[1] = false;
        page.editor.putBoolean(SleepTimerPage.PREF_KEYS[1], SleepTimerPage.CHECKED_STATES[1]);
        page.editor.commit();
        page.adapter.notifyDataSetChanged();
    }
}
