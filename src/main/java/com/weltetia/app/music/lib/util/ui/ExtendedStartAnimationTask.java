/*
 * Runnable that starts the owner's hide animation on its overlay view; both must be non-null when
 * it runs.
 */
package com.weltetia.app.music.lib.util.ui;

final class ExtendedStartAnimationTask implements Runnable
{
	final ExtendedListView owner;
	
	ExtendedStartAnimationTask(ExtendedListView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run() 
	{		
		owner.overlayView.startAnimation(owner.hideAnimation);
	}
}
