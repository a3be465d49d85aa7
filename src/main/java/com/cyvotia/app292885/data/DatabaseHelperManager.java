/*
 * Holds one shared OrmLite open helper for the process, created lazily from a settable factory and
 * closed on release. getHelper uses double-checked locking on the volatile field, so simultaneous
 * first calls create a single helper. release clears the field, so the next getHelper builds a
 * fresh one. A factory set after the helper exists has no effect until a release.
 */
package com.cyvotia.app292885.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseHelperManager {
	
	private static final DatabaseHelperManager INSTANCE = new DatabaseHelperManager();
	
	private volatile OrmLiteSqliteOpenHelper helper = null;
	private OpenHelperManager.SqliteOpenHelperFactory factory;
	
	private DatabaseHelperManager()
	{
	}
	
	public static final DatabaseHelperManager getInstance()
	{
		return INSTANCE;
	}
	
	public final void setFactory(final OpenHelperManager.SqliteOpenHelperFactory val)
	{
		factory = val;
	}
	
	public final OrmLiteSqliteOpenHelper getHelper(final Context context)
	{
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					if (factory == null) {
						// With no factory set, OrmLite's class-name factory is used.
						factory = new ClassNameProvidedOpenHelperFactory();
					}
					helper = factory.getHelper(context);
				}
			}
		}
		return helper;
	}
	
	public final void release()
	{
		synchronized (this) {
			if (helper != null) {
				try {
					helper.close();
				} catch (NullPointerException e) {
				
				}
				// Cleared after closing, so a later getHelper creates a new helper instead of
				// returning the closed one.
				helper = null;
			}
		}
	}	
}
