/*
 * Animation listener that hides the owner's overlay view when an animation ends, ignoring start
 * and repeat; the null check lets it run when the owner has no overlay.
 */
package com.weltetia.app.music.lib.util.ui;

import android.view.View;
import android.view.animation.Animation;

final class ExtendedAnimationEndListener implements Animation.AnimationListener{
	
	final ExtendedListView owner;
	
	ExtendedAnimationEndListener(ExtendedListView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) 
	{
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) 
	{
		if (null != owner.overlayView)
		{
			owner.overlayView.setVisibility(View.GONE);
		}
	}

}
