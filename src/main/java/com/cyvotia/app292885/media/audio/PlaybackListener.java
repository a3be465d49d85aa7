/*
 * Receives audio playback events: ClientCallback relays the service's callbacks, while connection
 * and AudioClient raise onPrepared and onError.
 */
package com.cyvotia.app292885.media.audio;

public interface PlaybackListener {
	public void onStart();
	public void onProgress(float fraction);
	public void onPause();
	public void onResume();
	public void onPlay();
	public void onError(String message);
	public void onPrepared();
	public void onCompletion();
	public void onBufferingUpdate(float fraction);
}
