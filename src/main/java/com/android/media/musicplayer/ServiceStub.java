/*
 * Forwards each call of the playback interface one-to-one to the service object and returns its
 * result unchanged. None of these methods throws RemoteException, though the interface allows it.
 */
package com.android.media.musicplayer;

import java.lang.ref.WeakReference;

/**
 * The binder the playback service hands to its clients; each call goes to the service.
 */
class ServiceStub extends IMusicPlaybackService.Stub {
	/**
	 * The weak reference lets the service object be collected while clients still hold this
	 * binder.
	 */
	final WeakReference<MusicPlaybackService> mService;

	ServiceStub(MusicPlaybackService service) {
		mService = new WeakReference<MusicPlaybackService>(service);
	}

	@Override
	public void open(MediaAudio[] list, int position) {
		mService.get().open(list, position);
	}

	/**
	 * Unlike the two-argument open, this passes the caller's playback mode on to the service.
	 */
	@Override
	public void open(MediaAudio[] list, int position, int playbackMode) {
		mService.get().open(list, position, playbackMode);
	}

	@Override
	public void enqueue(MediaAudio[] list, int position, int action) {
		mService.get().enqueue(list, position, action);
	}

	@Override
	public int removeTrack(MediaAudio ma) {
		return mService.get().removeTrack(ma);
	}

	@Override
	public void clearTrylisten() {
		mService.get().clearTrylisten();
	}

	@Override
	public void setSwing(int isOpenSwing) {
		mService.get().setSwing(isOpenSwing);
	}

	@Override
	public MediaAudio getAudioId() {
		return mService.get().getAudioId();
	}

	@Override
	public MediaAudio[] getQueue() {
		return mService.get().getQueue();
	}

	@Override
	public boolean isPlaying() {
		return mService.get().isPlaying();
	}

	@Override
	public String getPath() {
		return mService.get().getPath();
	}

	@Override
	public int getShuffleMode() {
		return mService.get().getShuffleMode();
	}

	@Override
	public void setShuffleMode(int shufflemode) {
		mService.get().setShuffleMode(shufflemode);
	}

	@Override
	public int getRepeatMode() {
		return mService.get().getRepeatMode();
	}

	@Override
	public void setRepeatMode(int repeatmode) {
		mService.get().setRepeatMode(repeatmode);
	}

	@Override
	public String getPlaylistName() {
		return mService.get().getPlaylistName();
	}

	@Override
	public void setPlaylistName(String name) {
		mService.get().setPlaylistName(name);
	}

	@Override
	public int getPlaybakMode() {
		return mService.get().getPlaybakMode();
	}

	@Override
	public void setCurrentVolume(float vol) {
		mService.get().setCurrentVolume(vol);
	}

	@Override
	public void play() {
		mService.get().play();
	}

	@Override
	public void pause() {
		mService.get().pause();
	}

	@Override
	public void prev() {
		mService.get().prev();
	}

	@Override
	public void next() {
		// The interface's next() takes no argument; the service's next takes a flag and always
		// gets true from here.
		mService.get().next(true);
	}

	@Override
	public long seek(long pos) {
		return mService.get().seek(pos);
	}

	@Override
	public long position() {
		return mService.get().position();
	}

	@Override
	public long duration() {
		return mService.get().duration();
	}

	@Override
	public void stop(int playbackMode) {
		mService.get().stop(playbackMode);
	}
}
