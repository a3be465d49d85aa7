/*
 * Supplies ORMLite with DatabaseHelper instances built from the database name and version held in
 * a DatabaseComponent. The fields are read on each getHelper call, so the component must set them
 * first.
 */
package com.cyvotia.app292885.components;

import android.content.Context;

import com.cyvotia.app292885.data.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class OpenHelperFactory implements SqliteOpenHelperFactory
{
    private DatabaseComponent component;

    OpenHelperFactory( final DatabaseComponent component )
    {
        this.component = component;
    }
    
    @Override
    public final OrmLiteSqliteOpenHelper getHelper( final Context context )
    {
        // Builds a new helper on every call.
        return new DatabaseHelper( context, this.component.dbName, this.component.dbVersion );
    }
}
