/*
 * Backs a ListView with a Vector of LrcItem entries. Each row shows an item's lyricName, singer
 * and album in three TextViews, and rows are recycled through a LyricViewHolder stored as the row
 * view's tag.
 */
package com.weltetia.app.music.play.lyricselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltetia.app.music.R;
import com.weltetia.app.music.player.lyric.LrcItem;

import java.util.Vector;

public final class LyricListAdapter extends BaseAdapter
{
  private Context context;
  /**
   * Held by reference, not copied, so getCount and getView read the Vector as it is at call time.
   * Every element must be an LrcItem or the cast in getView fails.
   */
  private Vector lyrics;
  
  public LyricListAdapter(Context context, Vector lyrics)
  {
    this.context = context;
    this.lyrics = lyrics;
  }
  
  @Override
  public final int getCount()
  {
    return this.lyrics.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.lyrics.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    // The position doubles as the id, so ids stay stable only while the Vector keeps its order.
    return position;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    LrcItem item = (LrcItem)this.lyrics.get(position);
    LyricViewHolder holder;
    // A null convertView means no recycled row is available, so one is inflated and its three
    // TextViews are cached in a holder tag; later reuses then skip findViewById.
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.context).inflate(R.layout.select_lrc, null);
      holder = new LyricViewHolder(this, (byte)0);
      holder.lyricText = ((TextView)convertView.findViewById(R.id.txt_1));
      holder.artistText = ((TextView)convertView.findViewById(R.id.txt_2));
      holder.timeText = ((TextView)convertView.findViewById(R.id.txt_3));
      convertView.setTag(holder);
    }
    else
    {
      holder = (LyricViewHolder)convertView.getTag();
    }
    // The holder is filled on every call, fresh or recycled, so a reused row never keeps the
    // previous item's text; the view held in timeText shows the album.
    holder.lyricText.setText(item.lyricName);
    holder.artistText.setText(item.singer);
    holder.timeText.setText(item.album);
    return convertView;
  }
}
