package com.android.media.musicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.mymusic.media.MusicDatabase;

import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The service's rules: play modes, the saved queue, enqueueing and tracks that cannot play. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlaybackServiceTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private MusicTrack a, b, c;

	@Before
	public void setUp() throws Exception {
		PlaybackFixture.mediaPlayerPlays();
		a = PlaybackFixture.localTrack("A", "x");
		b = PlaybackFixture.localTrack("B", "x");
		c = PlaybackFixture.localTrack("C", "x");
	}

	private static MusicPlaybackService start() {
		MusicPlaybackService s = Robolectric.buildService(MusicPlaybackService.class).create().get();
		idle(0);
		return s;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static MediaAudio[] queue(MusicTrack... tracks) {
		MediaAudio[] q = new MediaAudio[tracks.length];
		for (int i = 0; i < tracks.length; i++) q[i] = new MediaAudio(tracks[i].id);
		return q;
	}

	@Test
	public void playModes() {
		MusicPlaybackService s = start();
		s.open(queue(a, b, c), 2);
		idle(0);
		assertTrue(s.isPlaying());
		assertNotNull("playing runs in the foreground", shadowOf(s).getLastForegroundNotification());
		s.next(false); // repeat all (the default) wraps at the end
		assertEquals(0, s.getQueuePosition());
		s.prev(); // and so does previous at the start
		assertEquals(2, s.getQueuePosition());

		s.setRepeatMode(MusicPlaybackService.REPEAT_NONE);
		idle(0);
		s.next(false); // the end of the list stops
		assertEquals(2, s.getQueuePosition());
		assertFalse(s.isPlaying());
		s.next(true); // a user's next still wraps
		idle(0);
		assertEquals(0, s.getQueuePosition());
		assertTrue(s.isPlaying());

		idle(20000); // the track ends: on to the next
		assertEquals(1, s.getQueuePosition());
		assertTrue(s.isPlaying());
		s.setRepeatMode(MusicPlaybackService.REPEAT_CURRENT);
		idle(20000); // repeat one plays the same track again
		assertEquals(1, s.getQueuePosition());
		assertTrue(s.isPlaying());

		// shuffle plays every other track before any repeats, and previous walks back
		s.setRepeatMode(MusicPlaybackService.REPEAT_ALL);
		s.setShuffleMode(MusicPlaybackService.SHUFFLE_NORMAL);
		Set<Integer> seen = new HashSet<Integer>();
		seen.add(s.getQueuePosition());
		s.next(true);
		int second = s.getQueuePosition();
		seen.add(second);
		s.next(true);
		seen.add(s.getQueuePosition());
		assertEquals(3, seen.size());
		s.prev();
		assertEquals(second, s.getQueuePosition());
	}

	@Test
	public void queueIsSavedAndRestored() {
		MusicPlaybackService s = start();
		s.open(queue(a, b, c), 1);
		idle(1000);
		s.seek(5000);
		idle(0);
		s.setRepeatMode(MusicPlaybackService.REPEAT_CURRENT);
		s.setShuffleMode(MusicPlaybackService.SHUFFLE_NORMAL);
		s.pause();
		// enqueueing appends; a track already queued moves to the end
		s.enqueue(queue(a), 0, MusicPlaybackService.LAST);
		assertArrayEquals(queue(b, c, a), s.getQueue());
		assertEquals(0, s.getQueuePosition()); // still on B
		MusicDatabase.delete(ctx, "_id=" + c.id, null, false);

		MusicPlaybackService next = start(); // the next start of the app
		assertArrayEquals(queue(b, a), next.getQueue()); // a track gone from the library is dropped
		assertEquals("B", next.getTrackName());
		assertEquals(MusicPlaybackService.REPEAT_CURRENT, next.getRepeatMode());
		assertEquals(MusicPlaybackService.SHUFFLE_NORMAL, next.getShuffleMode());
		assertFalse(next.isPlaying());
		next.play();
		idle(0);
		assertTrue(next.isPlaying());
		assertEquals(5000, next.position()); // resumed where it was paused
	}

	@Test
	public void restoredQueueKeepsItsTrackWhenAnEarlierOneIsGone() {
		MusicPlaybackService s = start();
		s.open(queue(a, b, c), 2);
		idle(1000);
		s.pause();
		MusicDatabase.delete(ctx, "_id=" + a.id, null, false);
		MusicPlaybackService next = start();
		assertEquals("C", next.getTrackName());
	}

	@Test
	public void pauseWhilePreparingWins() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(20000, 500));
		MusicPlaybackService s = start();
		s.open(queue(a), 0);
		s.pause(); // before the track is prepared
		idle(2000);
		assertFalse("the pause made while preparing holds", s.isPlaying());
	}

	@Test
	public void unplayableTrackReportsItsError() {
		ShadowMediaPlayer.addException(DataSource.toDataSource(b.path), new IOException("bad file"));
		MusicTrack online = new MusicTrack();
		online.title = "No id";
		online.trackType = 103; // a free online song, but without its music id
		MusicTrack row = MusicDatabase.getTrackById(ctx, MusicDatabase.upsertTrack(ctx, online));
		MusicPlaybackService s = start();

		s.open(queue(b, row, a), 0);
		idle(0);
		assertFalse(s.isPlaying());
		Intent failed = lastFailure();
		assertEquals(MusicPlaybackService.ERROR_OPEN_FAILED, failed.getIntExtra("error_type", -1));
		assertEquals(b.id, ((MediaAudio) failed.getParcelableExtra("music_audio")).mediaId);

		s.next(true);
		idle(0);
		assertEquals(MusicPlaybackService.ERROR_URL, lastFailure().getIntExtra("error_type", -1));
		assertEquals(row.id, ((MediaAudio) lastFailure().getParcelableExtra("music_audio")).mediaId);

		s.next(true); // the next playable track still plays
		idle(0);
		assertTrue(s.isPlaying());
		assertNotEquals(null, s.getPath());
	}

	private Intent lastFailure() {
		Intent last = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (MusicPlaybackService.META_OPEN_FAILED.equals(i.getAction())) last = i;
		return last;
	}
}
