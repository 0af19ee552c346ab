/*
 * Holds a group of image buttons under one root view and attaches one shared click listener to
 * every button.
 */
package com.weltetia.app.music.play;

import android.view.View;
import android.widget.ImageView;

final class ImageButtonsHolder
{

    final MyPlayPage page;
    ImageView buttons[];
    View rootView;

    ImageButtonsHolder(MyPlayPage page) {
	this.page = page;
    }

    final void setButtonListener(View.OnClickListener listener) {
	// A null listener, or a buttons array not yet set, makes this a no-op, so it must run after
	// the array is filled.
	if(listener == null || buttons == null) {
	    return;
	}
	ImageView aview[] = buttons;
	int i = 0;
	int j = aview.length;
	while(i < j) {
	    ImageView button = aview[i];
	    button.setOnClickListener(listener);
	    i++;
	}
	return;
    }

}
