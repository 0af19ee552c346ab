/*
 * Caches a folder row's name and icon views; FolderAdapter keeps it as the row's tag and reuses it
 * on later binds.
 */
package com.weltetia.app.music.settings;

import android.widget.ImageView;
import android.widget.TextView;

final class FolderViewHolder {
	final FolderAdapter owner;
    TextView nameView;
    ImageView iconView;
    
    FolderViewHolder(FolderAdapter adapter){
    	this.owner=adapter;
    }
}
