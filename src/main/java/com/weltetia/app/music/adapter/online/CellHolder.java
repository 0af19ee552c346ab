/*
 * Holds the views of one item cell inside a flip page; bindGroup fills them and reaches the image
 * loader through section.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class CellHolder {
  final RecommendSection section;

  View view;
  
  ImageView image;
  TextView title;
  TextView subtitle;

  private CellHolder(RecommendSection section) {
    this.section = section;
  }
  
  CellHolder(RecommendSection section, byte b) {
    this(section);
  }

}
