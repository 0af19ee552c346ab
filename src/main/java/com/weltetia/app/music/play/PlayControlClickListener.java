/*
 * Sends taps on the play screen's control buttons to the activity: volume panel, previous,
 * play/pause, next and cycle mode. Taps are ignored unless the playback mode is 99. A tap is also
 * dropped if it comes within 500 ms of the last accepted one.
 */
package com.weltetia.app.music.play;

import android.view.View;

import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.MusicTrack;

final class PlayControlClickListener implements View.OnClickListener {

	final PlayActivity activity;

	PlayControlClickListener(PlayActivity paramPlayActivity) {
		this.activity = paramPlayActivity;
	}

	public final void onClick(View v) {
		int i = v.getId();
		if (this.activity.getPlaybackMode() == 99) {
			MusicTrack localMusicTrack = this.activity.getCurrentMusicItem();
			// Here playbackPosition holds the time of the last accepted tap. For example, taps at
			// 1000 and 1300 ms act only once.
			if (System.currentTimeMillis() - activity.playbackPosition >= 500L) {
				activity.playbackPosition = System.currentTimeMillis();
				switch (i) {
				default:
					return;
				case R.id.img_1:
					this.activity.toggleVolumePanel();
					return;
				case R.id.img_2:
					this.activity.doPrev();
					return;
				case R.id.img_3:
					// Pause/resume runs only when a current track exists.
					if (localMusicTrack != null) {
						this.activity.doPauseResume();
					}
					return;
				case R.id.img_4:
					this.activity.doNext();
					return;
				case R.id.img_5:
					// cycleMode returns the new mode. Modes 1, 2 and 0 each set their own icon,
					// and any other value leaves the icon as it was.
					int i2 = this.activity.cycleMode();
					if (i2 == 1) {
						this.activity.controls.cycleButton
								.setImageResource(R.drawable.play_all_loop);
						return;
					} else if (i2 == 2) {
						this.activity.controls.cycleButton
								.setImageResource(R.drawable.play_single_loop);
						return;
					} else if (i2 == 0) {
						this.activity.controls.cycleButton
								.setImageResource(R.drawable.play_shuff);
					}
					break;// end case
				}
			}

		}

	}
}
