/*
 * Background thread that drains its SessionComponent's queue, sending each session through the
 * component's transport and deleting the session's file after a successful send. When the queue is
 * empty it waits on its own monitor until wakeUp or stopSending notifies it.
 */
package com.cyvotia.app292885.components;

import android.content.Context;

import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.session.Session;

final class SessionSender extends Thread
{
    private SessionComponent component;
    // Set before the thread starts, so a stopSending that comes before run still holds.
    private boolean          running = true;
    private Context context;

    public SessionSender( final SessionComponent component, final Context context )
    {
        super( "Session Sender" );
        this.component = component;
        this.context   = context;
    }

    @Override
    public final void run()
    {
        // The outer loop ends only after stopSending has cleared the flag.
        while ( running  )
        {
            // running is checked before each item, so a stop takes effect between sends.
            while ( ! component.sessionQueue.isEmpty() && this.running )
            {
                // Dequeued before sending, so a failed send leaves the session off the queue while
                // its saved file stays on disk.
                final Session session = component.sessionQueue.dequeue();

                if ( component.sessionTransport != null )
                {
                    try
                    {
                        StatsComponent.getLogger().info( "Recording session " + 
                                                     session.getStartTime() );
                        // send takes no session argument; the session here is used for logging and
                        // for deleting its file.
                        if ( component.sessionTransport.send() )
                        {
                        StatsComponent.getLogger().info( "Destroying session " + 
                                                     session.getStartTime() );
                            session.deleteFile(this.context);
                        }
                    }
                    catch ( final Exception e )
                    {
                        // The failure is logged and the loop moves on to the next session.
                        ErrorHandler.logWarning("Failed to record session",e);                   }
                }
                else
                {
                    // With no transport, the dequeued session is logged as an error and its file
                    // is left in place.
                    StatsComponent.getLogger().error( "No transport for session recording");
                }
            }

            synchronized( this )
            {
                // running and the queue are re-checked under the lock, so a stopSending or a
                // wakeUp that came before this point does not leave the thread waiting.
                if ( this.running && component.sessionQueue.isEmpty() )
                {
                    try
                    {
                        // wait releases the lock until wakeUp or stopSending calls notifyAll.
                        this.wait();
                    }
                    catch ( final InterruptedException e )
                    {
                        // ignored; the loop re-checks the running flag
                    }
                }
            }
        }
    }
    
    /**
     * Synchronized so notifyAll is allowed and the flag change is ordered against the check in
     * run.
     */
    public final synchronized void stopSending()
    {
        this.running = false;
        this.notifyAll();
    }

    public final synchronized void wakeUp()
    {
        // A wake with nothing queued just sends the thread back to waiting.
        this.notifyAll();
    }
}
