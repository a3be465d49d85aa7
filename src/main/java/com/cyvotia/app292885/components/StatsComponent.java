package com.cyvotia.app292885.components;

import android.content.Context;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.logging.AndroidLogger;
import com.cyvotia.app292885.logging.Logger;

public final class StatsComponent extends LifecycleComponent
{
    private AndroidLogger logger;
    
    public StatsComponent()
    {
        this.logger = new AndroidLogger();
    }

    @Override
    protected final boolean onStart( final Context context )
    {
        if ( this.logger != null )
        {
            // The logger is created in the constructor and only reset here, so a restart keeps
            // the same instance.
            this.logger.reset();
        }
        
        return true;
    }
    
    public static final Logger getLogger()
    {
        // This throws ClassCastException if the component registered under LOGGER_KEY is not a
        // StatsComponent.
        return ((StatsComponent) SystemManager.getInstance().getComponent( SystemManager.LOGGER_KEY )).logger;
    }
}
