/*
 * Holds a MoreView's loading and error layouts and texts; the constructor sets only the owner.
 */
package com.weltetia.app.music.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

 final class MoreViewHolder
  {
    TextView errorText;
    LinearLayout errorLayout;
    TextView loadingText;
    LinearLayout loadingLayout;
    final MoreView owner;

    MoreViewHolder(MoreView paramMoreView)
    {
      owner = paramMoreView;
    }
  }
