/*
 * Binds each row of the folder cursor to an icon, the folder name and a song count. The adapter
 * starts with no cursor, and LoadCursorTask supplies one through changeCursor.
 */
package com.weltetia.app.music.mymusic.browse;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetia.app.music.R;

final class LocalMusicAdapter extends CursorAdapter {

  /**
   * 外部类
   */
  final LocalMusicPage page;

  LocalMusicAdapter(final LocalMusicPage page, Context context) {

    super(context, null);
    this.page = page;
  }

  @Override
  public final void bindView(View view, Context context, Cursor cursor) {
    final ImageView count = (ImageView) view.findViewById(R.id.ImageView01);
    final TextView BUCKET_DISPLAY_NAME = (TextView) view.findViewById(R.id.AdapterNameText02);
    final TextView SONGCOUNT = (TextView) view.findViewById(R.id.AdapterNameText03);
    count.setImageResource(R.drawable.dirs_logo_local);
    // Columns are read by index, so the folder query must return the name at index 1 and the count
    // at index 2.
    String bucketDisplayName = cursor.getString(1);
    String songcount = cursor.getString(2);
    BUCKET_DISPLAY_NAME.setText(bucketDisplayName);
    // 几个字之后省略
    BUCKET_DISPLAY_NAME.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    // The count gets a unit suffix, so "12" becomes "12首"; a null count shows as "null首".
    SONGCOUNT.setText(new StringBuilder(String.valueOf(songcount)).append("首").toString());
  }

  @Override
  public final View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
    LayoutInflater inflater = (LayoutInflater) (LayoutInflater) context
        .getSystemService("layout_inflater");
    // Passing the parent with attachToRoot false keeps the row's layout parameters without adding
    // the row to the list.
    return inflater.inflate(R.layout.view_local_music_item, viewgroup, false);
  }

}
