/*
 * Checks the playback notification end to end. A play broadcast that carries a cache key starts a
 * two-track queue. shown() turns the posted notification's RemoteViews into real views, so the
 * test can read texts and click buttons. After each click, AppBoot.idle lets the notification be
 * reposted before it is read again. Once it is cancelled, shown() returns null.
 */
package com.weltetia.app.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.media.musicplayer.PlaybackFixture;
import com.weltetia.app.music.AppBoot;
import com.weltetia.app.music.AppPrefs;
import com.weltetia.app.music.R;
import com.weltetia.app.music.data.model.MusicTrack;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The playback notification (id 4608) and its play/pause and next buttons. */
@RunWith(RobolectricTestRunner.class)
public class PlayNotificationTest {
	private final Application app = RuntimeEnvironment.getApplication();

	View shown() {
		// The shadow manager looks the notification up by id; the result is null when nothing is
		// posted under that id.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4608);
		// apply inflates fresh views on every call, so after a click the test calls shown() again
		// rather than reading the old views.
		return n == null ? null : n.contentView.apply(app, new FrameLayout(app));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int icon(View v) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, which lets the
		// icon be compared with R.drawable constants.
		return shadowOf(((ImageView) v.findViewById(R.id.play_pause)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheTrackAndItsButtonsWork() throws Exception {
		PlaybackFixture.mediaPlayerPlays();
		Vector<MusicTrack> tracks = new Vector<MusicTrack>();
		tracks.add(PlaybackFixture.localTrack("A", "x"));
		tracks.add(PlaybackFixture.localTrack("B", "y"));
		JDActivity a = AppBoot.boot();
		// a page's play request (MyPage.playSong): the tracks travel by an AppPrefs key
		String key = AppPrefs.generateId();
		// The tracks never enter the intent: key1 carries only the id they were cached under.
		AppPrefs.putCache(key, tracks);
		a.sendBroadcast(new Intent("com.jidong.app.music.ACTION_START_PLAY").putExtra("key", 0).putExtra("key1", key));
		AppBoot.idle(1000);
		View v = shown();
		assertEquals("A", text(v, R.id.remote_view_custom_text));
		assertEquals(" x - Album of x", text(v, R.id.remote_view_title_text));
		// While playing, the button shows the suspended icon; after pause it shows the play icon.
		assertEquals(R.drawable.play_record_suspended, icon(v));

		v.findViewById(R.id.play_pause).performClick(); // pause
		AppBoot.idle(1000);
		assertFalse(a.isPlaying());
		assertEquals(R.drawable.play_record_play, icon(shown()));

		shown().findViewById(R.id.remote_view_play_control_next).performClick();
		AppBoot.idle(1000);
		assertEquals("B", text(shown(), R.id.remote_view_custom_text));
		assertTrue(a.isPlaying());

		a.sendBroadcast(new Intent("com.weltetia.app.music.ACTION_CANCEL_PLAY_NOTIFICATION"));
		AppBoot.idle(0);
		// Cancelling removes notification 4608, so the lookup now finds nothing.
		assertNull(shown());
	}
}
