/*
 * Caches one play settings row's title, value text and checkbox so that rebinding can skip
 * findViewById.
 */
package com.weltetia.app.music.settings;

import android.widget.CheckBox;
import android.widget.TextView;

final class SleepTimerViewHolder {
    CheckBox checkBox;
    TextView titleView;
    final SleepTimerAdapter adapter;
    TextView valueView;

    SleepTimerViewHolder(SleepTimerAdapter adapter) {
        this.adapter = adapter;
    }
}
