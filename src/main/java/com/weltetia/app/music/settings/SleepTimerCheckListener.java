/*
 * Watches the play settings checkbox at one position. When the sleep timer row turns off, it
 * cancels the alarm and removes the footer if one is present; other positions, and turning a
 * switch on, do nothing here.
 */
package com.weltetia.app.music.settings;

import android.widget.CompoundButton;

final class SleepTimerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SleepTimerAdapter adapter;
    private final int position;

    SleepTimerCheckListener(SleepTimerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (position == 1 && !isChecked) {
            // 取消定时睡眠
            adapter.page.sleepTimer.cancel();
            if (adapter.page.listView.getFooterViewsCount() != 0) {
                adapter.page.listView.removeFooterView(adapter.page.footerView);
            }
        }
    }
}
