/*
 * Receives service events on behalf of one AudioClient, writing its prepared and bufferedFraction
 * fields and passing each event on to the client's listener when one is set. onRelease and
 * onSeekComplete do nothing.
 */
package com.cyvotia.app292885.media.audio;

final class ClientCallback extends com.cyvotia.remote.AudioCallbackStub {
	private AudioClient client;
	
	ClientCallback(AudioClient client) {
		this.client = client;
	}
	@Override
	public void onPrepared() {
		// Service readiness reaches the listener as onStart; the listener's onPrepared is raised
		// on connection by ConnectionHandler.
		this.client.prepared = true;
		if (this.client.listener != null) {
			this.client.listener.onStart();
		}
	}
	
	public void onProgress(float fraction) {
		if (this.client.listener != null) {
			this.client.listener.onProgress(fraction);
		}
	}
	
	public void onRelease() {
	}
	
	@Override
	public void onPlay() {
		if (this.client.listener != null) {
			this.client.listener.onPlay();
		}
	}
	@Override
	public void onPause() {
		if (this.client.listener != null) {
			this.client.listener.onPause();
		}
	}
	@Override
	public void onResume() {
		if (this.client.listener != null) {
			this.client.listener.onResume();
		}		
	}
	@Override
	public void onError(String error) {
		if (this.client.listener != null) {
			this.client.listener.onError(error);
		}
	}	
	@Override
	public void onCompletion() {
		if (this.client.listener != null) {
			this.client.listener.onCompletion();
		}
	}
	@Override
	public void onSeekComplete() {
	}
	
	@Override
	public void onBufferingUpdate(float fraction) {
		// remember the highest buffered value
        if (fraction > this.client.bufferedFraction) {
        	this.client.bufferedFraction = fraction;
        }
        
		if (this.client.listener != null) {
			this.client.listener.onBufferingUpdate(fraction);
		}
	}
}
