/*
 * Builds and migrates the app's SQLite schema by running XML scripts through OrmLite's open-helper
 * hooks, using the stored context to reach them. On first creation it runs the create script, then
 * hands off to onUpgrade. onUpgrade runs the update script only when the version number grows.
 * Script failures are reported and swallowed, so opening the database carries on.
 */
package com.cyvotia.app292885.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.error.WrappedException;
import com.cyvotia.app292885.statement.SqliteScriptRunner;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Kept because runAssetScript needs a Context to read the scripts.
	 */
	private Context context;
	/**
	 * Used only in the creation log message.
	 */
	private String dbName;
	
	public DatabaseHelper(final Context context, final String dbName, final int dbVersion)
	{
		// The null argument is the cursor factory, so the platform's default cursors are used.
		super(context, dbName, null, dbVersion);
		this.context = context;
		this.dbName = dbName;
	}

	/* (non-Javadoc)
	 * @see com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase, com.j256.ormlite.support.ConnectionSource)
	 */
	@Override
	public final void onCreate(final SQLiteDatabase db, final ConnectionSource connectionSource)
	{
		StatsComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + dbName);
		SqliteScriptRunner runner = new SqliteScriptRunner(db, "db_create.xml");
		
		try {			
			runner.runAssetScript(context);
		} catch (WrappedException e) {			
			// Reporting without rethrowing lets creation finish even when the create script fails.
			ErrorHandler.report(e);
		}
		
		onUpgrade(db, connectionSource, 1, 0);
	}

	/* (non-Javadoc)
	 * @see com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, com.j256.ormlite.support.ConnectionSource, int, int)
	 */
	@Override
	public final void onUpgrade(final SQLiteDatabase db, final ConnectionSource connectionSource, final int oldVersion, final int newVersion)
	{
		StatsComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		// An equal or lower new version leaves the schema untouched, and no update script runs.
		if (newVersion > oldVersion) {
			SqliteScriptRunner runner = new SqliteScriptRunner(db, "db_update.xml");			
			try {				
				runner.runAssetScript(context);
			} catch (WrappedException e) {			
				// As in onCreate, a failed update script is reported but does not abort the
				// upgrade.
				ErrorHandler.report(e);
			}			
		}		
	}
}
