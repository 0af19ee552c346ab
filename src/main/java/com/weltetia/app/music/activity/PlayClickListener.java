/*
 * Opens PlayActivity with a slide-up transition on click, debounced through the activity's shared
 * lastActionTime. Example: clicks at 0 ms and 1500 ms open one screen, and a click at 2500 ms
 * opens another, because the gap must exceed 2000 ms.
 */
package com.weltetia.app.music.activity;

import android.content.Intent;
import android.view.View;

import com.weltetia.app.music.R;
import com.weltetia.app.music.play.PlayActivity;

final class PlayClickListener implements View.OnClickListener {
	final JDActivity activity;

	PlayClickListener(JDActivity jdActivity) {
		this.activity = jdActivity;
	}

	@Override
	public final void onClick(View arg0) {
		long curTime = System.currentTimeMillis();
		if (curTime - this.activity.lastActionTime > 2000L) {
			this.activity.startActivity(new Intent(this.activity, PlayActivity.class));
			this.activity.overridePendingTransition(R.anim.slide_in_up,
					R.anim.slide_out_up);
			// The timestamp moves only when a screen is launched; ignored clicks leave it
			// unchanged.
			this.activity.lastActionTime = curTime;
		}
	}
}
