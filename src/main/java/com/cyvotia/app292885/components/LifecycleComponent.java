/*
 * Base class that guards start and stop so a subclass's onStart and onStop run only on a real
 * state change. Subclasses supply onStart, and every other hook here does nothing unless
 * overridden.
 */
package com.cyvotia.app292885.components;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class LifecycleComponent implements Lifecycle
{
    /**
     * Becomes true only when onStart returns true; a false or throwing onStart leaves it false, so
     * the next start tries again.
     */
    private boolean started = false;

    @Override
    public final void start( final Context context ) throws IOException,
        ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException
    {
        if ( !this.started )
        {
            this.started = this.onStart( context );
        }
    }
    
    @Override
    public final void stop( final Context context ) throws IOException
    {
        if ( this.started )
        {   
            // Cleared before onStop runs, so the component counts as stopped even if onStop
            // throws.
            this.started = false;
            this.onStop( context );
        }
    }
    
    protected abstract boolean onStart( final Context context ) throws IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException,
            JSONException;
    
    protected void onStop( final Context context ) throws IOException {}
    
    @Override
    public void onResume(Context context) {}
    @Override
    public void onPause(Context context) {}
    
    @Override
    public void onRetain( Context context ) {};
    @Override
    public void onRelease( Context context) {};
    
    @Override
    public boolean isEnabled()
    {
        // Components are enabled unless a subclass says otherwise.
        return true;
    }
}
