package com.android.media.musicplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The playback service's interface as its clients see it. Written by hand in place of an AIDL
 * file: the service runs in the app's process, so the Stub is only reached as a local binder.
 */
public interface IMusicPlaybackService extends IInterface {

	void open(MediaAudio[] list, int position) throws RemoteException;

	void open(MediaAudio[] list, int position, int playbackMode) throws RemoteException;

	void enqueue(MediaAudio[] list, int position, int action) throws RemoteException;

	int removeTrack(MediaAudio ma) throws RemoteException;

	void clearTrylisten() throws RemoteException;

	void setSwing(int isOpenSwing) throws RemoteException;

	MediaAudio getAudioId() throws RemoteException;

	MediaAudio[] getQueue() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	String getPath() throws RemoteException;

	int getShuffleMode() throws RemoteException;

	void setShuffleMode(int shufflemode) throws RemoteException;

	int getRepeatMode() throws RemoteException;

	void setRepeatMode(int repeatmode) throws RemoteException;

	String getPlaylistName() throws RemoteException;

	void setPlaylistName(String name) throws RemoteException;

	int getPlaybakMode() throws RemoteException;

	void setCurrentVolume(float vol) throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void prev() throws RemoteException;

	void next() throws RemoteException;

	long seek(long pos) throws RemoteException;

	long position() throws RemoteException;

	long duration() throws RemoteException;

	void stop(int playbackMode) throws RemoteException;

	abstract class Stub extends Binder implements IMusicPlaybackService {
		private static final String DESCRIPTOR = "com.android.media.musicplayer.IMusicPlaybackService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service object behind a binder of this process; null for any other binder. */
		public static IMusicPlaybackService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IMusicPlaybackService) {
				return (IMusicPlaybackService) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
