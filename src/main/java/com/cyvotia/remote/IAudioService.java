/*
 * Calls a client makes on the audio service after AudioServiceStub.asInterface. init names the
 * stream, its title, its feed and its entry, and the playback and seek commands follow.
 * registerCallback hands over the IAudioCallback that the service reports events to.
 */
package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * Commands the audio service takes over its binder.
 */
public interface IAudioService {
	void init(String feedUrl, String url, String title, String entryUrl) throws RemoteException;

	String getCurrentUrl() throws RemoteException;

	void seekTo(int msec) throws RemoteException;

	int getDuration() throws RemoteException;

	float getBuffered() throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void load() throws RemoteException;

	void startTracking() throws RemoteException;

	void stopTracking() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void resume() throws RemoteException;

	void release() throws RemoteException;

	void registerCallback(IAudioCallback cb) throws RemoteException;

	void unregisterCallback() throws RemoteException;
}
