/*
 * Client side of the audio service: start starts and binds the service, then ConnectionHandler
 * fills remoteService, registers the ClientCallback and calls initRemote to pass the feed, media
 * URL, title and entry URL. Other methods forward to remoteService, and the queries return 0,
 * false or the local mediaUrl when it is not connected or the call fails. ClientCallback and
 * ConnectionHandler write the package-private fields remoteService, prepared and bufferedFraction.
 * load, play, pause and seekTo call remoteService without a null check, so they belong after the
 * connection is made; their failures land in the catch and are reported.
 */
package com.cyvotia.app292885.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app292885.error.ErrorHandler;

public final class AudioClient {

	private Context context = null;
	private Intent serviceIntent = null;
	com.cyvotia.remote.IAudioService remoteService = null;
	private boolean bound = false;
	PlaybackListener listener = null;
	private String mediaUrl;
	private String feedUrl;
	private String title;
	private String entryUrl;
	/**
	 * Highest buffered fraction seen so far, 0 to 1, raised only by
	 * ClientCallback.onBufferingUpdate.
	 */
	float bufferedFraction = 0;
	/**
	 * Recomputed by initRemote on every connection and set true by ClientCallback.onPrepared.
	 */
	boolean prepared = false;
	/**
	 * True only after a successful bind in start; it lets releasePlayer release at most once per
	 * start.
	 */
	private boolean started = false;

	// Create the callback object that gets called back from the remote service.
	final com.cyvotia.remote.AudioCallbackStub callback = new ClientCallback(this);

	// Handle the connection to the remote service.
	private ServiceConnection connection = new ConnectionHandler(this);
	
	/**
	 * Asks the service which URL it treats as current, falling back to the URL given to start when
	 * not connected or the remote call fails.
	 */
	public final String getCurrentUrl() {
		if (this.remoteService != null) {
			try {
				return this.remoteService.getCurrentUrl();
			} catch (RemoteException e) {
				ErrorHandler.report(e);				
			}
		}
		return mediaUrl;
	}

	public final void start(Context c, String feedUrl, String title,
			String entryUrl, String url, PlaybackListener listener) {
		this.context = c;
		this.listener = listener;
		this.mediaUrl = url;
		this.feedUrl = feedUrl;
		this.title = title;
		this.entryUrl = entryUrl;

		// Starting the service as well as binding keeps it alive after unbind; only the
		// stopService call in stopIfIdle ends it.
		this.serviceIntent = new Intent(this.context, AudioService.class);
		// start service
		this.context.startService(this.serviceIntent);

		// bind to service
		if (!this.bind()) {
			// After a failed bind, started stays false, so a later releasePlayer does nothing.
			if (this.listener != null) {
				this.listener
						.onError("Failed to bind to audio service");
			}
		} else {
			this.started = true;
		}
	}
	
	public final float getBuffered() {
		
		try {
			if (this.remoteService != null) {
				// This is the service's stored percent, e.g. 40 rather than 0.4.
				return this.remoteService.getBuffered();
			}
		} catch (Exception e) {
			ErrorHandler.report(e);
		}
		return 0;
	}

	public final int getDuration() {
		
		try {
			if (this.remoteService != null) {
				return this.remoteService.getDuration();
			}
		} catch (Exception e) {
			ErrorHandler.report(e);
		}
		
		return 0;
	}
	
	public final boolean isPrepared() {
		return this.prepared;
	}

	public final boolean isPlaying() {
		
		try {
			if (this.remoteService != null) {
				return this.remoteService.isPlaying();
			}
		} catch (Exception e) {
			ErrorHandler.report(e);
		}
		
		return false;
	}
	
	public final void startTracking() {
		try {
			if (this.remoteService != null) {
				this.remoteService.startTracking();
			}
		} catch (Exception e) {
			ErrorHandler.report(e);
		}
	}
	
	public final void stopTracking() {
		try {
			if (this.remoteService != null) {
				this.remoteService.stopTracking();
			}
		} catch (Exception e) {
			ErrorHandler.report(e);
		}
	}	

	public final void load() {
		try {
			// Asks the service to build and asynchronously prepare a new player for the URL passed
			// at init; readiness arrives later through ClientCallback.onPrepared. Unlike the other
			// commands, a failure here also goes to listener.onError.
			this.remoteService.load();
		} catch (Exception e) {
			ErrorHandler.report(e);
			if (this.listener != null) {
				this.listener.onError(e.getMessage());
			}
		}
	}

	public final void play() {
		try {
			this.remoteService.play();
		} catch (Exception e) {
			ErrorHandler.report(e);
		}
	}

	public final void releasePlayer() {
		if (this.started) {
			try {
				// Releases only the player; the service keeps running and this client stays bound.
				this.remoteService.release();
			} catch (Exception e) {
				ErrorHandler.report(e);
			}
			this.started = false;
		}
	}
	
	public final void stopIfIdle() {
		// isPlaying answers false when not connected, so an unconnected client also takes this
		// branch and stops the service.
		if (!this.isPlaying()) {
			this.releasePlayer();
			
     		// release the service, so it can cancel it's notification
	    	// and cleanup
     		context.stopService(this.serviceIntent);
		}
		
        // detach our existing connection.
        unbind();
	}

	public final void disconnect() {
		// detach our existing connection.
        this.unbind();		
	}

	public final void pause() {
		try {
			this.remoteService.pause();
		} catch (Exception e) {
			ErrorHandler.report(e);
		}
	}
	
	public final void seekTo(int msec) {
		try {
			this.remoteService.seekTo(msec);
		} catch (Exception e) {
			ErrorHandler.report(e);
		}
	}

	/**
	 * Called by ConnectionHandler right after the callback is registered. Example: the service
	 * still plays "a" and start was given "b"; getCurrentUrl returns "a", so prepared becomes
	 * false and the client has to load "b".
	 */
	final void initRemote() {
		try {
			this.remoteService.init(this.feedUrl, this.mediaUrl, this.title, this.entryUrl);
			// A player already playing this audio sends no onPrepared again; it is prepared.
			this.prepared = this.isPlaying() && this.mediaUrl.equals(this.getCurrentUrl());
		} catch (Exception e) {
			ErrorHandler.report(e);
		}
	}
	
	public final boolean bind() {
		// BIND_AUTO_CREATE creates the service if needed; the result is kept so unbind acts only
		// after a bind that succeeded.
		this.bound = this.context.bindService(this.serviceIntent,
	              this.connection, Context.BIND_AUTO_CREATE);
		return this.bound;
	}
	
	public final void unbind() {
		if (bound) {
	        // If we have received the service, and hence registered with
	        // it, then now is the time to unregister.
	        if (this.remoteService != null) {
	            // Unregistering empties the service's single callback slot, even if another client
	            // registered after this one.
	            try {
	            	this.remoteService.unregisterCallback();
	            } catch (Exception e) {
					ErrorHandler.report(e);
	            }
	        }
	        
	        // Detach our existing connection.
	        this.context.unbindService(this.connection);
	        // Clearing bound makes a second call, such as stopIfIdle followed by disconnect, do
	        // nothing.
	        this.bound = false;
		}
	}
}
