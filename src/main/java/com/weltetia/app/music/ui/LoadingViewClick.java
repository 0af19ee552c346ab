/*
 * Forwards a click to the LoadingView's clickListener only when the view's state is non-zero and a
 * listener is set; clicks in state 0 are dropped.
 */
package com.weltetia.app.music.ui;

import android.view.View;

final class LoadingViewClick implements View.OnClickListener {
  final LoadingView loadingView;

  LoadingViewClick(LoadingView paramLoadingView) {
    loadingView = paramLoadingView;
  }

  @Override
  public final void onClick(View paramView) {
    if ((loadingView.state != 0)
        && (loadingView.clickListener != null)) {
      loadingView.clickListener.onClick(paramView);
    }
  }
}
