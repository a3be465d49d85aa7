/*
 * Adapts an Android Cursor to QueryResult and is positioned on the first row when constructed.
 * Each read takes the second column (index 1) and then advances, so hasRow tells whether another
 * row is left.
 */
package com.cyvotia.app292885.statement;

import android.database.Cursor;

public final class CursorQueryResult extends QueryResult {

	private Cursor	cursor;

	private boolean	rowAvailable;

	public CursorQueryResult(Cursor cursor) {
		// init
		this.rowAvailable = false;

		this.cursor = cursor;
		this.rowAvailable = cursor.moveToFirst();
	}

	@Override
	public final boolean hasRow() {
		return this.rowAvailable;
	}

	@Override
	public final boolean readBoolean() {
		boolean result;
		int source = cursor.getInt(1);
		// Only the value 1 counts as true; 0, 2 or -1 all read as false.
		result = (source == 1);
		rowAvailable = cursor.moveToNext();
		return result;
	}

	@Override
	public final long readLong() {
		long result;

		result = cursor.getLong(1);
		rowAvailable = cursor.moveToNext();
		return result;
	}

	@Override
	public final boolean hasColumn(final String columnName) {
		return cursor.getColumnIndex(columnName) >= 0;
	}

	@Override
	public final void close() {
		this.cursor.close();
	}

}
