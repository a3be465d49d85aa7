/*
 * Interface the audio service calls on its registered client, one method per player event.
 * Progress and buffering arrive as float fractions rather than times.
 */
package com.cyvotia.remote;

import android.os.RemoteException;

/**
 * Player events the audio service reports to its registered client.
 */
public interface IAudioCallback {
	void onPrepared() throws RemoteException;

	void onProgress(float fraction) throws RemoteException;

	void onRelease() throws RemoteException;

	void onPlay() throws RemoteException;

	void onPause() throws RemoteException;

	void onResume() throws RemoteException;

	void onError(String error) throws RemoteException;

	void onCompletion() throws RemoteException;

	void onSeekComplete() throws RemoteException;

	void onBufferingUpdate(float fraction) throws RemoteException;
}
