/*
 * Sets up the ORMLite database helper with a name and version from config, then launches a
 * background purge of feed data. onStart installs an OpenHelperFactory that reads this component's
 * dbName and dbVersion fields, so both fields are assigned before the helper is requested. onStop
 * cancels any purge, releases the helper and then clears the DAO cache even if the release fails.
 * isEnabled reports false for this component.
 */
package com.cyvotia.app292885.components;

import android.content.Context;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.data.DatabaseHelperManager;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.feed.FeedPurgeTask;
import com.cyvotia.app292885.util.Hashes;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseComponent extends LifecycleComponent
{
    private OrmLiteSqliteOpenHelper helper;
    /**
     * Package-private so OpenHelperFactory can read it when it builds the helper; dbVersion below
     * is shared the same way.
     */
    String                           dbName;
    int                              dbVersion;
    private FeedPurgeTask purgeTask = null;
    /**
     * When true, the name is a hex string built from a random number and no purge is started;
     * nothing in this class sets it to true.
     */
    private boolean useRandomName = false;

    @Override
    public final boolean isEnabled()
    {
        return false;
    }

    @Override
    protected final boolean onStart( final Context context )
    {
        // The version defaults to 1 and the name to "cyvotia.db" when they are absent from the
        // config.
        this.dbVersion = SystemManager.getInstance().getCache().
                     getConfigProvider().getInt( "db.version", 1 );
        
        if(this.useRandomName) {
            this.dbName = Hashes.toHex(String.valueOf(Math.random()).getBytes());
        } else {
            this.dbName = SystemManager.getInstance().getCache().
                    getConfigProvider().getPropertyOrDefault( "db.name", "cyvotia.db" );
        }
        
        final OpenHelperFactory factory = new OpenHelperFactory( this );
        // The factory is installed before getHelper, so the manager builds its helper from the
        // name and version just read.
        DatabaseHelperManager.getInstance().setFactory( factory );
        this.helper = DatabaseHelperManager.getInstance().getHelper( context );
        if(this.helper != null && !useRandomName) {
            // An earlier purge task is cancelled before a new one is started.
            if(purgeTask != null) {
                purgeTask.cancel(true);
            }
            this.purgeTask = new FeedPurgeTask();
            purgeTask.execute(context);
        }
        // A null helper makes start report failure, so LifecycleComponent leaves the component
        // unstarted and a later start tries again.
        return this.helper != null;
    }

    @Override
    protected final void onStop( final Context context ) throws IOException
    {
        try
        {
            if(purgeTask != null) {
                purgeTask.cancel(true);
                purgeTask = null;
            }
            
            DatabaseHelperManager.getInstance().release();
        }
        catch( final Exception exception )
        {
            ErrorHandler.report( exception );
        }
        finally
        {
            // Runs in finally, so cached DAOs are dropped even when releasing the helper throws.
            DaoManager.clearCache();
        }
        
        super.onStop( context );
    }
    
    public final OrmLiteSqliteOpenHelper getHelper()
    {
        return this.helper;
    }
}
