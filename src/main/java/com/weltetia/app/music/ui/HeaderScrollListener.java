/*
 * Moves a header view by up to 110 dp as the list of the tracked tab scrolls, so the header
 * follows the top edge of the first visible row. On API 14 and later it sets the header's y with a
 * zero-length ObjectAnimator; on older versions it sets the header's top padding.
 */
package com.weltetia.app.music.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.AbsListView;

import com.weltetia.app.music.lib.util.DensityUtil;

public final class HeaderScrollListener implements ScrollListener {
	private Context context;
	private View contentView;
	/**
	 * Index of the page whose scroll events move the header; TabPageChangeListener updates it on
	 * each page selection.
	 */
	private int targetItem;
	private View header;

	public HeaderScrollListener(Context context, View header, View select) {
		this.context = context;
		this.header = header;
		this.contentView = select;
	}

	private void animateHeaderTo(int height) {
		
		if (header != null) {
			if (Build.VERSION.SDK_INT >= 14) {
				Interpolator interpolator = AnimationUtils.loadInterpolator(context,
						android.R.anim.accelerate_decelerate_interpolator);
				ObjectAnimator fav = ObjectAnimator.ofFloat(header, "y",
						new float[] { (float) height });
				fav.setInterpolator(interpolator);
				// With zero duration the animator jumps straight to the target y, so the
				// interpolator has no visible effect.
				fav.setDuration(0L);
				fav.start();
			} else {
				header.setPadding(0, height, 0, 0);
			}
		}
	}

	public final void setTargetItem(int i) {
		targetItem = i;
	}

	@Override
	public final void onScrolled(AbsListView abslistview, int top, int page) {
		// Events from other pages, or a listener built without a content view, leave the header
		// where it is.
		if (contentView != null && targetItem == page)
			if (top != 0) {
				// A nonzero second argument pins the header at its fully hidden offset, minus 110
				// dp in pixels.
				animateHeaderTo(-DensityUtil.dipToPx(110));
			} else{
				View topView = abslistview.getChildAt(top);
				// With no child at that index there is nothing to follow, so the header returns to
				// 0.
				if(topView==null){
					animateHeaderTo(0);
				}else
					animateHeaderTo(Math.max(topView.getTop(), -DensityUtil.dipToPx(110)));
			}
	}
}
