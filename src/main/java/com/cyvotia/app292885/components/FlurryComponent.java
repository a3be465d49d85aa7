/*
 * Ties activity lifecycle events to Flurry analytics sessions and forwards errors to Flurry.
 * Sessions start on resume and end on pause, both only when "flurry.enabled" is true.
 * sessionStarted tracks whether a session is open, so errors and session ends are sent only inside
 * one. The Flurry id comes from the config properties.
 */
package com.cyvotia.app292885.components;

import android.content.Context;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.config.AppProperties;
import com.cyvotia.app292885.util.Throwables;
import com.flurry.android.FlurryAgent;

public final class FlurryComponent extends LifecycleComponent
{
    private static final FlurryComponent INSTANCE = new FlurryComponent();

    private String                       flurryId = null;
    /**
     * Set after a session start call and cleared after a session end; it gates reportError and
     * onPause.
     */
    private boolean                      sessionStarted = false;

    @Override
    protected final boolean onStart( Context context )
    {
        this.getFlurryId();
        return true;
    }

    public final void reportError(Throwable throwable)
    {
        if ( FlurryComponent.isFlurryEnabled() && sessionStarted )
        {
            // Falls back to the exception's simple class name when the message is null.
            String message = throwable.getMessage();
            if (message == null)
                message = throwable.getClass().getSimpleName();
            // The trace is cut to its first 255 characters.
            final String trace = Throwables.stackTraceOf( throwable);
            // A null trace is passed through unchanged; e.g. a 300-character trace is cut to
            // characters 0 to 254.
            FlurryAgent.onError( message, 
                         trace == null || trace.length() <= 255 ? trace :  trace.substring( 0, 255 ), 
                         throwable.getClass().getSimpleName() );
        }
    }
    
    @Override
    public final void onResume( Context context )
    {
        super.onResume( context );
        
        if ( isFlurryEnabled() )
        {
            StatsComponent.getLogger().info( "Flurry start session" );
            // Uses getFlurryId again, so an id that was missing at start is read once more here.
            FlurryAgent.onStartSession( context, this.getFlurryId() );
            this.sessionStarted = true;
        }
    }

    @Override
    public final void onPause( Context context )
    {
        super.onPause( context );
        
        if ( isFlurryEnabled() && sessionStarted )
        {
            StatsComponent.getLogger().info( "Flurry end session" );
            FlurryAgent.onEndSession( context );
            this.sessionStarted = false;
        }
    }

    private final String getFlurryId()
    {
        // Only a non-null value is cached, so a missing property is looked up again on every call.
        if ( this.flurryId == null )
        {
            this.flurryId = SystemManager.getInstance().getCache().
                    getConfigProvider().getProperty( "flurry.id" );
        }
        return this.flurryId;
    }

    private static boolean isFlurryEnabled()
    {
        final AppProperties props = SystemManager.getInstance().getCache().
                                                     getConfigProvider();
        // Returns false when the config provider is not loaded.
        return props != null ? props.getBoolean( "flurry.enabled" ) : false;
    }
}
