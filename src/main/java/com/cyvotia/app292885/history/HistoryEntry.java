package com.cyvotia.app292885.history;

/**
 * A structure holding details of a page in the history; entries are equal when their urls are.
 */

public final class HistoryEntry 
{
	/**
	 * Equality and hashing use only url; title, position and flagged are ignored when comparing
	 * entries.
	 */
	public String url;
	public String title;
	public int position;
	public boolean flagged;
	
	@Override
	public final int hashCode()
	{
		// Hashes url alone, matching equals; a null url hashes to 31.
		return 31 + ((url == null) ? 0 : url.hashCode());
	}

	@Override
	public final boolean equals(final Object obj)
	{
		if (this == obj)
			return true;
		
		if (obj == null)
			return false;
		
		if (getClass() != obj.getClass())
			return false;
		
		HistoryEntry other = (HistoryEntry) obj;
		
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		
		return true;
	}
}
