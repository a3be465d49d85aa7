/*
 * Chooses a cache directory source based on the platform version and exposes that choice between
 * start and stop.
 */
package com.cyvotia.app292885.components;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app292885.cache2.AppCacheDirProvider;
import com.cyvotia.app292885.cache2.CacheDirSource;
import com.cyvotia.app292885.cache2.ExternalCacheDirProvider;

public final class CompatComponent extends LifecycleComponent
{
    private CacheDirSource cacheDirSource;

    @Override
    protected final boolean onStart( final Context context )
    {
        // An existing source is kept; onStop clears it so the next start chooses again.
        if ( this.cacheDirSource == null )
        {
            // ECLAIR_MR1 is API level 7, so API 8 and above take the external provider and API 7
            // and below take the app provider.
            if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 )
            {  
                this.cacheDirSource = new ExternalCacheDirProvider();
            }
            else
            {
                this.cacheDirSource = new AppCacheDirProvider();
            }
        }
        
        return true;
    }
    
    @Override
    protected final void onStop( final Context context )
    {
        this.cacheDirSource = null;
    }

    public final CacheDirSource getCacheDirSource()
    {
        // Null before start and after stop.
        return this.cacheDirSource;
    }
}
