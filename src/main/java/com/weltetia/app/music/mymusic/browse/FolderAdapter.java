/*
 * Builds the rows for FolderScanView's list of ItemKey entries and reuses inflated rows through
 * ViewHolder. Each row's checkbox carries the current ItemKey as its tag, so the one shared
 * FolderCheckListener knows which item to update.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.ui.ItemListAdapter;

import java.io.File;
import java.util.Vector;

public final class FolderAdapter extends ItemListAdapter {

    final FolderScanView owner;

    public FolderAdapter(FolderScanView view, Context context, Vector<ItemKey> items) {
        super(context, items);
        owner = view;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        final ItemKey item = (ItemKey) items.get(position);
        if (view == null) {
            final ViewHolder viewHolder = new ViewHolder(this);
            view = inflater.inflate(R.layout.folder_scan_item, null);
            viewHolder.name = (TextView) view.findViewById(R.id.textview);
            viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            // The listener is attached once, when the row is inflated. Reused rows keep it and
            // rely on the tag to find their current item.
            viewHolder.checkBox.setOnCheckedChangeListener(new FolderCheckListener(this));
            view.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        // The tag is set before setChecked. When the box changes state, the listener then writes
        // the value back to this item and not to the item the recycled row showed before.
        holder.checkBox.setTag(item);
        holder.checkBox.setChecked(item.selected);
        // The path field holds only the child's bare name. The name field holds the full path used
        // for the file test.
        holder.name.setText(item.path);
        // The file icon is shown only for an existing non-directory. A blank name, a missing file
        // or a directory shows the folder icon.
        if (item.name != null && !item.name.trim().equals("")) {
            File file = new File(item.name);
            if (file.exists() && !file.isDirectory()) {
                holder.icon.setImageResource(R.drawable.folder_scan_file);
            } else {
                holder.icon.setImageResource(R.drawable.folder_scan_folder);
            }
        } else {
            holder.icon.setImageResource(R.drawable.folder_scan_folder);
        }
        return view;
    }

}
