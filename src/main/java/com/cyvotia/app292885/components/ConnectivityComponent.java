/*
 * Records at start whether the device is in airplane mode and lets other code read or override
 * that state afterwards.
 */
package com.cyvotia.app292885.components;

import android.content.Context;

import com.cyvotia.app292885.util.HttpUtils;

public final class ConnectivityComponent extends LifecycleComponent
{
    /**
     * Only onStart and setConnectionState change it, so it does not follow later radio changes on
     * its own.
     */
    private ConnectionState connectionState = ConnectionState.CONNECTED;

    @Override
    protected final boolean onStart( final Context context )
    {
        if ( HttpUtils.isAirplaneMode( context ) )
        {
            this.connectionState = ConnectionState.AIRPLANE_MODE;
        }
        else
        {
            this.connectionState = ConnectionState.CONNECTED;
        }
            
        return true;
    }
    
    public final ConnectionState getConnectionState()
    {
        return this.connectionState;
    }
    
    public final void setConnectionState( final ConnectionState state )
    {
        this.connectionState = state;
    }
}
