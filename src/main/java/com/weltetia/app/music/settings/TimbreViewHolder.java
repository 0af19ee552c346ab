/*
 * Caches a quality row's title, description and check box; TimbreAdapter keeps it as the row tag
 * for reuse.
 */
package com.weltetia.app.music.settings;

import android.widget.CheckBox;
import android.widget.TextView;

final class TimbreViewHolder {
	final TimbreAdapter owner;
    TextView titleView;
    TextView descView;
    CheckBox checkBox;
    
    TimbreViewHolder(TimbreAdapter adapter){
    	owner=adapter;
    }
}
