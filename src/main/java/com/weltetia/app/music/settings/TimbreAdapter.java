/*
 * Feeds the sound quality list: one row per TimbreSetPage.timbreNames entry, with its matching
 * description and a check box that shows page.checked. Row views are reused through
 * TimbreViewHolder. Each bind gives the box a TimbreCheckListener for its position, so tapping the
 * box and tapping the row make the same single choice.
 */
package com.weltetia.app.music.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weltetia.app.music.R;

final class TimbreAdapter extends BaseAdapter {
    final TimbreSetPage page;

    TimbreAdapter(TimbreSetPage page) {
        this.page = page;
    }

    public final int getCount() {
        return TimbreSetPage.timbreNames.length;
    }

    /**
     * The position itself is returned as item and id; the row text lives in the page's static
     * arrays.
     */
    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        TimbreViewHolder holder;
        if (convertView == null) {
            holder = new TimbreViewHolder(this);
            convertView = View.inflate(page.activity, R.layout.widget_listitem_checkbox, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.descView = (TextView) convertView.findViewById(R.id.description);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (TimbreViewHolder) convertView.getTag();
        }
        // Set on every bind, so a reused row acts on its new position.
        holder.checkBox.setOnClickListener(new TimbreCheckListener(this, position));
        // Descriptions and names share one index, so the two arrays must stay the same length.
        holder.descView.setText(TimbreSetPage.timbreDescriptions[position]);
        holder.titleView.setText(TimbreSetPage.timbreNames[position]);
        holder.checkBox.setChecked(page.checked[position]);
        return convertView;
    }
}
