/*
 * Shows a list of rows that each pair an icon resource with a text label, matched by index. The
 * row count comes from the icons array, so labels needs at least as many entries; getItem returns
 * the label and getItemId the position. Rows are reused through an IconTextHolder stored as the
 * view's tag.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;

public final class IconTextAdapter extends BaseAdapter {

  /**
   * 图标的id
   */
  private int[] icons;

  /**
   * 标签字符串
   */
  private String[] labels;

  private LayoutInflater inflater;

  /**
   * 每一项的布局文件
   */
  private int iconTextLayout = R.layout.view_icon_text_cell;

  public IconTextAdapter(Context context, int[] icons, String[] labels) {
    this.icons = icons;
    this.labels = labels;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public final int getCount() {
    return icons.length;
  }

  @Override
  public final Object getItem(int position) {
    return labels[position];
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // A new row is inflated and searched only once; later binds reuse the holder found in its
      // tag.
      convertView = inflater.inflate(iconTextLayout, null);
      IconTextHolder iconTextHolder = new IconTextHolder(this);
      iconTextHolder.label = (TextView) convertView.findViewById(R.id.AdapterNameText02);
      iconTextHolder.icon = (ImageView) convertView.findViewById(R.id.ImageView01);
      convertView.setTag(iconTextHolder);
    }
    IconTextHolder icontextholder = (IconTextHolder) convertView.getTag();
    // Both arrays are read at the same position, so they must stay in the same order: icons[2] is
    // shown beside labels[2].
    icontextholder.icon.setImageResource(icons[position]);
    icontextholder.label.setText(labels[position]);
    return convertView;
  }

}
