/*
 * Caches one settings row's views and its type; the type is rewritten on every bind and read by
 * the item click listener.
 */
package com.weltetia.app.music.settings;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class SettingsViewHolder {
    CheckBox checkBox;
    ImageView iconView;
    final SettingsPage page;
    TextView subtitleView;
    TextView titleView;
    int type;

    SettingsViewHolder(SettingsPage page) {
        this.page = page;
    }
}
