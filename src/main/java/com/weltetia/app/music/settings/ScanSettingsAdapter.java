/*
 * Feeds the scan settings list from ScanSettingsPage.labels, one row per label. Every row but the
 * last is a switch whose check box mirrors page.checked at that index. The last row hides the box
 * and shows an arrow, matching ScanSettingsItemClickListener, which opens the folder page for that
 * row instead of toggling.
 */
package com.weltetia.app.music.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;

final class ScanSettingsAdapter extends BaseAdapter {
    
    final ScanSettingsPage page;
    
    ScanSettingsAdapter(ScanSettingsPage page) {
        this.page = page;
    }

    public final int getCount() {
        return ScanSettingsPage.labels.length;
    }

    /**
     * The position itself is returned as both the item and the id; the row text comes from the
     * page's labels.
     */
    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ScanSettingsViewHolder holder;
        if (convertView == null) {
            holder = new ScanSettingsViewHolder(this);
            convertView = View.inflate(page.activity, R.layout.widget_listitem_checkbox, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.descView = (TextView) convertView.findViewById(R.id.description);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (ScanSettingsViewHolder) convertView.getTag();
        }
        // Set on every bind, so a reused row acts on its new position.
        holder.checkBox.setOnClickListener(new ScanSettingsCheckListener(this,position));
        holder.descView.setVisibility(View.GONE);
        holder.titleView.setText(ScanSettingsPage.labels[position]);
        // With the two labels, the last row is index 1, the folder entry: arrow shown, check box
        // hidden.
        if(position==getCount()-1){
            holder.checkBox.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
            holder.checkBox.setChecked(page.checked[position]);
        }
        return convertView;
    }
}
