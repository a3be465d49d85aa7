package com.cyvotia.app292885.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app292885.error.ErrorHandler;

/**
 * Completes AudioClient setup when binding succeeds. It resolves the remote interface, registers
 * the callback, sends the init data, then signals listener.onPrepared.
 */
final class ConnectionHandler implements ServiceConnection {
	
	private AudioClient client;
	
	ConnectionHandler(AudioClient client) {
		this.client = client;
	}
	
	public final void onServiceConnected(ComponentName className, IBinder service) {
        // This is called when the connection with the service has been
        // established, giving us the service object we can use to
        // interact with the service.  We are communicating with our
        // service through an IDL interface, so get a client-side
        // representation of that from the raw service object.
		try {
			// The callback is registered before init so that errors reported during init reach
			// this client.
			this.client.remoteService = com.cyvotia.remote.AudioServiceStub.asInterface(service);
			
	        // We want to monitor the service for as long as we are
	        // connected to it.
	        this.client.remoteService.registerCallback(this.client.callback);
	        
	        client.initRemote();
	        
	        if (this.client.listener != null) {
	        	this.client.listener.onPrepared();
	        }
		} catch (Exception e) {
			ErrorHandler.report(e);
		}
    }

    /**
     * With remoteService null, the query methods return defaults and the other commands fail until
     * the client binds again.
     */
    public final void onServiceDisconnected(ComponentName className) {
        // This is called when the connection with the service has been
        // unexpectedly disconnected -- that is, its process crashed.
        this.client.remoteService = null;
    }
}
