package com.weltetia.app.music.settings;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a scan-settings row's views so reused rows skip findViewById.
 */
final class ScanSettingsViewHolder {
	final ScanSettingsAdapter owner;
    TextView titleView;
    TextView descView;
    CheckBox checkBox;
    ImageView arrowView;
    
    ScanSettingsViewHolder(ScanSettingsAdapter adapter){
    	owner=adapter;
    }
}
