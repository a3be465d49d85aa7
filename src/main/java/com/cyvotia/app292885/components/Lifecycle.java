/*
 * Contract shared by the app's components: start and stop with a context, an enabled flag, and
 * hooks for activity resume and pause and for retain and release. start declares every checked
 * exception a component's start may throw, so callers handle them all in one place.
 */
package com.cyvotia.app292885.components;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface Lifecycle
{
    public abstract void start( final Context context ) throws IOException,
                                                               ClassNotFoundException, 
                                                               IllegalAccessException, 
                                                               InstantiationException, 
                                                               JSONException;
    
    public abstract void stop( final Context context ) throws IOException;

    public abstract boolean isEnabled();
    
    public abstract void onResume(Context context);
    public abstract void onPause(Context context);

    public void onRetain( Context context );
    
    public void onRelease( Context context );
}
