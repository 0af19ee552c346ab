/*
 * Screens bind the playback service through bindToService, which records one connection per
 * wrapped context and, once connected, stores the service interface in the shared static sService.
 * Every queue helper here calls that interface and does nothing while it is null.
 * unbindFromService drops a context's connection and clears sService only when no connection is
 * left. Remote errors are swallowed, so callers get no sign that a call failed. The class also
 * reads tracks serialized in a private folder, wraps content queries and keeps a short in-memory
 * debug log.
 */
package com.android.media.musicplayer;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;

import com.weltetia.app.music.data.model.MusicTrack;
import com.weltetia.app.music.mymusic.media.MusicDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Static glue between the screens and the playback service: binding, and queue calls on the
 * bound service.
 */
public class MusicUtils {

	public interface Defs {
	}

	/**
	 * The wrapped context is the key into sConnectionMap, so unbinding needs the very token that
	 * binding returned.
	 */
	public static class ServiceToken {
		ContextWrapper mWrappedContext;

		ServiceToken(ContextWrapper context) {
			mWrappedContext = context;
		}
	}

	/**
	 * Set by ServiceBinder when a connection comes up, cleared on disconnect or when the last
	 * connection is unbound; while null, the helpers below return without calling anything.
	 */
	public static IMusicPlaybackService sService = null;

	/**
	 * Keyed by the ContextWrapper made in each bindToService call; a new wrapper is made every
	 * time, so binding twice from one context gives two entries.
	 */
	private static final HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<Context, ServiceBinder>();

	/**
	 * Starts and binds the playback service; the caller's connection is told once it is bound.
	 * Returns null when the service cannot be bound.
	 */
	public static ServiceToken bindToService(Context context, ServiceConnection callback) {
		ContextWrapper cw = new ContextWrapper(context);
		// Started before binding: with flags 0 the bind by itself would not create the service.
		cw.startService(new Intent(cw, MusicPlaybackService.class));
		ServiceBinder sb = new ServiceBinder(callback);
		if (cw.bindService(new Intent().setClass(cw, MusicPlaybackService.class), sb, 0)) {
			// Recorded only on a successful bind, so a null token leaves nothing to unbind.
			sConnectionMap.put(cw, sb);
			return new ServiceToken(cw);
		}
		return null;
	}

	public static void unbindFromService(ServiceToken token) {
		if (token == null) {
			return;
		}
		ContextWrapper cw = token.mWrappedContext;
		// A token already unbound finds no entry and returns here instead of unbinding twice.
		ServiceBinder sb = sConnectionMap.remove(cw);
		if (sb == null) {
			return;
		}
		cw.unbindService(sb);
		// sService stays set while another screen still holds a connection.
		if (sConnectionMap.isEmpty()) {
			sService = null;
		}
	}

	private static class ServiceBinder implements ServiceConnection {
		final ServiceConnection mCallback;

		ServiceBinder(ServiceConnection callback) {
			mCallback = callback;
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// asInterface gives null for a binder from another process, so sService can stay null
			// after a connection.
			sService = IMusicPlaybackService.Stub.asInterface(service);
			if (mCallback != null) {
				mCallback.onServiceConnected(className, service);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			if (mCallback != null) {
				mCallback.onServiceDisconnected(className);
			}
			// Cleared after the callback runs, so the callback still sees the old interface.
			sService = null;
		}
	}

	public static MusicTrack getMusicItem(Context context, String mediaId) {
		return MusicDatabase.getTrackById(context, mediaId);
	}

	/** The tracks of the given queue entries; entries whose row is gone are left out. */
	public static Vector loadPlayList(Context context, Vector list) {
		// Each element is cast to MediaAudio, so any other type in the list throws
		// ClassCastException; the result keeps the input order.
		Vector tracks = new Vector(list.size());
		for (Object o : list) {
			MusicTrack track = getMusicItem(context, ((MediaAudio) o).mediaId);
			if (track != null) {
				tracks.add(track);
			}
		}
		return tracks;
	}

	public static void addToCurrentPlaylist(Context context, MediaAudio[] list, int position, int action) {
		if (sService == null || list == null) {
			return;
		}
		try {
			sService.enqueue(list, position, action);
		} catch (RemoteException ex) {
		}
	}

	public static void clearTrylisten() {
		if (sService == null) {
			return;
		}
		try {
			sService.clearTrylisten();
		} catch (RemoteException ex) {
		}
	}

	public static void playAll(Context context, MediaAudio[] list, int position) {
		if (sService == null || list == null || list.length == 0) {
			return;
		}
		try {
			sService.open(list, position);
		} catch (RemoteException ex) {
		}
	}

	/** Plays the list in shuffle mode from a random track. */
	public static void shuffleAll(Context context, MediaAudio[] list) {
		if (sService == null || list == null || list.length == 0) {
			return;
		}
		try {
			// Set before open so the queue is opened already in shuffle mode; -1 is passed in
			// place of an index.
			sService.setShuffleMode(MusicPlaybackService.SHUFFLE_NORMAL);
			sService.open(list, -1);
		} catch (RemoteException ex) {
		}
	}

	public static void deleteTracks(Context context, MediaAudio[] list) {
		if (sService == null || list == null) {
			return;
		}
		try {
			// A remote error ends the loop, so tracks after the failing one stay in the queue.
			for (MediaAudio ma : list) {
				sService.removeTrack(ma);
			}
		} catch (RemoteException ex) {
		}
	}

	/** Shake to skip on or off. */
	public static void openSwing(boolean open) {
		if (sService == null) {
			return;
		}
		try {
			sService.setSwing(open ? 1 : 0);
		} catch (RemoteException ex) {
		}
	}

	/** An id of the external storage volume, stored with the queue so a changed card drops it. */
	public static int getCardId(Context context) {
		// The hash of the storage directory's path string, so the id changes only when that path
		// changes.
		return Environment.getExternalStorageDirectory().getAbsolutePath().hashCode();
	}

	/** A track serialized under the service's "play_list" folder, or null. */
	public static MusicTrack read(Context context, String key) {
		// key is the file name; a missing file, an unreadable stream or an object that is not a
		// MusicTrack all give null.
		File file = new File(context.getDir("play_list", 0), key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return (MusicTrack) in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** ContentResolver.query that gives null instead of throwing. */
	public static Cursor query(Context context, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		try {
			ContentResolver resolver = context.getContentResolver();
			if (resolver == null) {
				return null;
			}
			return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		} catch (Exception ex) {
			return null;
		}
	}

	private static final int MAX_LOG = 100;
	private static final LinkedList<String> sMusicLog = new LinkedList<String>();

	/** Keeps the last MAX_LOG messages for the service's dump. */
	public static void debugLog(Object o) {
		synchronized (sMusicLog) {
			sMusicLog.add(new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + o);
			// The oldest line is dropped once the list passes MAX_LOG, so it holds at most 100
			// lines.
			if (sMusicLog.size() > MAX_LOG) {
				sMusicLog.removeFirst();
			}
		}
	}

	public static void debugDump(PrintWriter out) {
		synchronized (sMusicLog) {
			// Holding the lock debugLog uses keeps the list from changing while it is printed.
			for (String s : sMusicLog) {
				out.println(s);
			}
		}
	}
}
