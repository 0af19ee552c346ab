/*
 * Shows each folder row built by MediaQueryHandler as a name plus a check box. The row's
 * ContentValues is put on the check box as its tag, so ScanFolderCheckListener can flip that same
 * row's "checked" value when the box is tapped.
 */
package com.weltetia.app.music.settings;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.ui.ItemListAdapter;

import java.util.Vector;

public final class ScanFolderAdapter extends ItemListAdapter {
    final ScanFolderPage page;

    @SuppressWarnings("rawtypes")
    public ScanFolderAdapter(ScanFolderPage page, Context context, Vector list) {
        super(context, list);
        this.page = page;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentValues item = (ContentValues) items.get(position);
        ScanFolderViewHolder holder = null;
        if (convertView == null) {
            holder = new ScanFolderViewHolder(this);
            convertView = inflater.inflate(R.layout.widget_listitem_scan_folder, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check);
            // One listener per row view is enough, since it reads the row from the check box tag
            // that each bind resets.
            holder.checkBox.setOnClickListener(new ScanFolderCheckListener(this));
            convertView.setTag(holder);
        } else {
            holder = (ScanFolderViewHolder) convertView.getTag();
        }
        // Reset on every bind so a reused row view points at its current data, not the item it
        // showed before.
        holder.checkBox.setTag(item);
        holder.checkBox.setChecked(item.getAsBoolean("checked"));
        holder.nameView.setText(item.getAsString("name"));
        return convertView;
    }

}
