/*
 * Caches a scan-folder row's name view and check box; ScanFolderAdapter keeps it as the row's tag.
 */
package com.weltetia.app.music.settings;

import android.widget.CheckBox;
import android.widget.TextView;

final class ScanFolderViewHolder {
    TextView nameView;
    CheckBox checkBox;
    final ScanFolderAdapter adapter;
    
    ScanFolderViewHolder(ScanFolderAdapter adapter){
    	this.adapter=adapter;
    }
}
