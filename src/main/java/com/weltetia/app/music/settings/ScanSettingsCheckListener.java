package com.weltetia.app.music.settings;

import android.view.View;

/**
 * Handles clicks on a row's checkbox itself, with the same steps as ScanSettingsItemClickListener.
 */
final class ScanSettingsCheckListener implements View.OnClickListener {
    private final int position;
    final ScanSettingsAdapter adapter;
    
    ScanSettingsCheckListener(ScanSettingsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.page.toggle(position);
    }
}
