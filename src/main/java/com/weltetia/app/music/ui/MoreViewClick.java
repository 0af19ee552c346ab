/*
 * Click listener that asks its MoreView to load by calling triggerLoad.
 */
package com.weltetia.app.music.ui;

import android.view.View;

 final class MoreViewClick
    implements View.OnClickListener
  {
    final MoreView moreView;

    MoreViewClick(MoreView paramMoreView)
    {
      moreView = paramMoreView;
    }

    @Override
    public final void onClick(View paramView)
    {
      moreView.triggerLoad();
    }
  }
