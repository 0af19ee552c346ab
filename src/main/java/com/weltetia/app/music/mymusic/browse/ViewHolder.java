/*
 * Caches one folder row's icon, checkbox and name views, so reused rows skip findViewById.
 */
package com.weltetia.app.music.mymusic.browse;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

    ImageView icon;
    CheckBox checkBox;
    TextView name;
    final FolderAdapter adapter;

    ViewHolder(FolderAdapter folderAdapter) {
        adapter = folderAdapter;
    }

}
