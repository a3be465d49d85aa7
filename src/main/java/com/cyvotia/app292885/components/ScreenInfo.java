/*
 * Captures the default display's metrics and the context's resources once at start and returns
 * them afterwards.
 */
package com.cyvotia.app292885.components;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenInfo extends LifecycleComponent
{
    private DisplayMetrics metrics;
    private Resources      resources;

    @Override
    protected final boolean onStart( Context context )
    {    
        metrics = new DisplayMetrics();
        final WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
        // Filled once at start; later display changes show up only after another start.
        wm.getDefaultDisplay().getMetrics( this.metrics );
        this.resources = context.getResources();
        return true;
    }
    
    public final DisplayMetrics getMetrics()
    {
        // Null before start.
        return this.metrics;
    } 
    
    public final Resources getResources()
    {
        return this.resources;
    }
}
