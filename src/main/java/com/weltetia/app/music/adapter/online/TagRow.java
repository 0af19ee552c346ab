/*
 * Pairs a LinearLayout row with its list of items for HotWordPage; layout starts null and items
 * starts unset until a caller fills them.
 */
package com.weltetia.app.music.adapter.online;

import android.widget.LinearLayout;

import java.util.ArrayList;

final class TagRow
{
  private TagRow(HotWordPage owner)
  {
    this.owner = owner;
    layout = null;
  }
  /**
   * The byte argument is unused and only forwards to the private constructor.
   */
  TagRow(HotWordPage owner, byte b) {
	  this(owner);
}
final HotWordPage owner;
  public LinearLayout layout;
  public ArrayList items;
}
