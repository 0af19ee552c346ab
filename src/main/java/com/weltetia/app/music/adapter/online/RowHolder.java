/*
 * Holds one flip page's root view and its cells; setup stores it as that view's tag for bindGroup.
 */
package com.weltetia.app.music.adapter.online;

import android.view.View;

final class RowHolder {
  final RecommendSection section;

  View view;
  
  CellHolder[] cells;

  private RowHolder(RecommendSection section) {
    this.section = section;
  }
  
  RowHolder(RecommendSection section, byte b) {
    this(section);
  }
}
