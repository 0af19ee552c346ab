/*
 * Caches the title view of one search-history row so HistoryAdapter can skip repeated lookups.
 */
package com.weltetia.app.music.adapter.online;

import android.widget.TextView;

final class HistoryHolder {
    HistoryHolder(HistoryAdapter owner) {
        this.owner = owner;
    }

    TextView textView;
    final HistoryAdapter owner;
}
