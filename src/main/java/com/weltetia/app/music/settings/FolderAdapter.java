/*
 * Binds FolderItem rows of the download-path browser to the file-select row layout, reusing row
 * views through a FolderViewHolder kept as the view tag. The icon is chosen per row by checking
 * the file system at bind time.
 */
package com.weltetia.app.music.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.ui.ItemListAdapter;

import java.io.File;
import java.util.Vector;

public final class FolderAdapter extends ItemListAdapter {
    final DownloadPathPage page;

    public FolderAdapter(DownloadPathPage page, Context context, Vector list) {
        super(context, list);
        this.page = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderItem item = (FolderItem) items.get(position);
        FolderViewHolder holder = null;
        // First use of a row view: inflate it and cache its child views in the tag, so later binds
        // skip findViewById.
        if (convertView == null) {
            holder = new FolderViewHolder(this);
            convertView = inflater.inflate(R.layout.widget_listitem_fileselect, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.file_icon);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        holder.nameView.setText(item.name);
        // A row with no path, or whose path is missing or is a directory, shows the folder icon;
        // only an existing non-directory shows the file icon.
        if (item.path == null || item.path.trim().equals("")) {
            holder.iconView.setImageResource(R.drawable.file_dir);
        } else {
            File file = new File(item.path);
            if (file.exists() && !file.isDirectory()) {
                holder.iconView.setImageResource(R.drawable.file_file);
            } else {
                holder.iconView.setImageResource(R.drawable.file_dir);
            }

        }

        return convertView;
    }

}
