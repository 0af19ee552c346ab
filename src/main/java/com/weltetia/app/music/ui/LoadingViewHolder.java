/*
 * Holds a LoadingView's loading and error layouts and texts; the constructor sets only the owner,
 * and the view fields start null.
 */
package com.weltetia.app.music.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

final class LoadingViewHolder {
  TextView errorText;
  LinearLayout errorLayout;
  TextView loadingText;
  LinearLayout loadingLayout;
  final LoadingView owner;

  LoadingViewHolder(LoadingView paramLoadingView) {
    owner = paramLoadingView;
  }
}
