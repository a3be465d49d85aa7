/*
 * Records each app session and sends queued sessions from a background thread. At start it loads
 * queued sessions from disk and prepares an HTTP transport. It then replaces any running sender
 * thread with a new daemon one, saves and enqueues a new session marked as started, and wakes the
 * sender. onStop stops the sender and leaves the queue and transport in place.
 */
package com.cyvotia.app292885.components;

import android.content.Context;

import com.cyvotia.app292885.session.Session;
import com.cyvotia.app292885.session.SessionQueue;
import com.cyvotia.app292885.session.SessionSender;
import com.cyvotia.app292885.session.http.HttpSessionSender;

import java.io.IOException;

public final class SessionComponent extends LifecycleComponent
{
    /**
     * Package-private so SessionSender can read the queue and the transport below from its own
     * thread.
     */
    SessionQueue                 sessionQueue;
    SessionSender                sessionTransport;
    private com.cyvotia.app292885.components.SessionSender sender = null;

    @Override
    protected final boolean onStart( final Context context ) throws IOException
    {
        this.sessionQueue = new SessionQueue();
        this.sessionQueue.loadFromDisk( context );
        final HttpSessionSender httpSender = new HttpSessionSender();
        httpSender.buildUrl();
        this.sessionTransport = httpSender;
        
        if ( this.sender != null )
        {
            // An older sender is told to stop before its replacement starts.
            this.sender.stopSending();
        }

        this.sender = new com.cyvotia.app292885.components.SessionSender( this, context );
        // A daemon thread does not keep the process alive on its own.
        this.sender.setDaemon( true );
        this.sender.start();
          
        final Session session = new Session();
        session.markStarted();
        // Saved before it is queued; the sender deletes the saved file after a successful send.
        session.save(context);
        this.sessionQueue.enqueue( session );
        this.sender.wakeUp();

        return true;
    }
    
    @Override
    protected final void onStop( final Context context )
    {
        if ( this.sender != null )
        {
            this.sender.stopSending();
            this.sender = null;
        }
    }
}
