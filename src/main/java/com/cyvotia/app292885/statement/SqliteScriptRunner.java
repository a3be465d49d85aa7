/*
 * Implements the script runner over an Android SQLiteDatabase, with the configuration read from an
 * asset. Queries go through rawQuery and come back as a CursorQueryResult, while updates and
 * inserts are compiled and executed directly.
 */
package com.cyvotia.app292885.statement;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptRunner extends AssetScriptRunner {

	private SQLiteDatabase	database;

	/**
	 * @param database
	 * @param assetPath
	 */
	public SqliteScriptRunner(SQLiteDatabase database, String assetPath) {
		super(assetPath);
		this.database = database;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.cyvotia.app292885.statement.ScriptRunner#query(java.lang.String)
	 */
	@Override
	public final QueryResult query(String sql) {
		Cursor c = this.database.rawQuery(sql, null);
		// The returned result now owns the cursor, and its close closes the cursor.
		return new CursorQueryResult(c);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cyvotia.app292885.statement.ScriptRunner#executeUpdate(java.lang.String)
	 */
	@Override
	public final void executeUpdate(String sql) {
		SQLiteStatement statement = this.database.compileStatement(sql);
		try {
			statement.execute();
		} finally {
			statement.close();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cyvotia.app292885.statement.ScriptRunner#executeInsert(java.lang.String)
	 */
	@Override
	public final void executeInsert(String sql) {
		SQLiteStatement statement = this.database.compileStatement(sql);
		try {
			// Runs the same way as executeUpdate, and the compiled statement is closed even if
			// execution throws.
			statement.execute();
		} finally {
			statement.close();
		}
	}

}
