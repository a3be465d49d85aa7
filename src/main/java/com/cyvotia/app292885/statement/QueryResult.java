/*
 * Read-only view of one query's rows, used when checking dependencies; callers check hasRow before
 * reading and close it when done.
 */
package com.cyvotia.app292885.statement;

public abstract class QueryResult {
	public abstract boolean hasRow();

	public abstract boolean hasColumn(final String columnName);

	public abstract boolean readBoolean();

	public abstract void close();

	public abstract long readLong();
}
