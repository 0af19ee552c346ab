/*
 * Flips the "checked" value of the row kept as the tapped check box's tag; the check box toggles
 * its own display, so no adapter refresh is called.
 */
package com.weltetia.app.music.settings;

import android.content.ContentValues;
import android.view.View;

final class ScanFolderCheckListener implements View.OnClickListener {
    final ScanFolderAdapter adapter;
    
    ScanFolderCheckListener(ScanFolderAdapter adapter){
    	this.adapter=adapter;
    }
    
    @Override
    public final void onClick(View v) {
		ContentValues item = (ContentValues)v.getTag();
		item.put("checked", !item.getAsBoolean("checked"));
	}
}
