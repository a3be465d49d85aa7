package com.cyvotia.app292885.data;

/**
 * General statistics about a sync operation.
 */

public final class SyncResult 
{
	/**
	 * Filled by SyncHelper.sync; added and removed come from the subclass counts.
	 */
	public int added;
	public int removed;
	public int processed;
}
