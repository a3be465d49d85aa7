package com.cyvotia.app292885.data;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.cyvotia.app292885.callback.StringCallback;

/**
 * Syncs remote entities against local storage: remote entities whose identifiers are not
 * matched locally are inserted, and local items that no remote entity matches are removed.
 */
public abstract class SyncHelper 
{	
	/**
	 * getLocalItems and findMatches must return mutable, caller-owned collections, because both
	 * are modified here. For example, 3 remote and 5 local items with 2 matches give total 6, and
	 * the first step reports 17%.
	 */
	public final SyncResult sync(final Collection remoteEntities, final StringCallback progress)
	{
		SyncResult result = new SyncResult();
		Collection foundInRemote = findMatches(remoteEntities);
		
		Collection localEntities = getLocalItems();
		if (localEntities != null && foundInRemote != null) {
			// Local items equal to a matched identifier are kept. Whatever remains is deleted.
			localEntities.removeAll(foundInRemote);
		}
		
		int total = localEntities.size() + remoteEntities.size();
		List inserts = new LinkedList();
		List deletes = new LinkedList();
		
		if (foundInRemote != null && foundInRemote.size() > 0) {
			for (Iterator iter = remoteEntities.iterator(); iter.hasNext();) {
				Identifiable entity = (Identifiable) iter.next();
				Object identifier = entity.getIdentifier();
				// Each match is used once. A later remote with the same identifier is treated as
				// new.
				if (!foundInRemote.contains(identifier)) {
					inserts.add(entity);
				}
				foundInRemote.remove(identifier);
				result.processed++;
				reportProgress(result, progress, total);
			}
			foundInRemote.clear();
		} else {
			// With no matches, every remote entity is inserted.
			for (Iterator iter = remoteEntities.iterator(); iter.hasNext();) {
				Identifiable entity = (Identifiable) iter.next();
				inserts.add(entity);
				result.processed++;
				reportProgress(result, progress, total);
			}
		}
		
		if (localEntities.size() > 0) {
			for (Iterator iter = localEntities.iterator(); iter.hasNext();) {
				deletes.add(iter.next());
				result.processed++;
				reportProgress(result, progress, total)	;
			}
		}
		
		// The subclass counts are called only for non-empty lists, so otherwise added and removed
		// stay 0.
		if (inserts.size() > 0) {
			result.added = insertEntities(inserts);
		}
		
		if (deletes.size() > 0) {
			result.removed = removeEntities(deletes);
		}
		
		return result;
	}
	
	private static final void reportProgress(final SyncResult result, final StringCallback progress, final int total)
	{
		if (progress != null) {
			// Rounded percentage of processed items over total, for example 1 of 6 gives 17.
			int overallProgress = Math.round(((float) result.processed / (float) total) * 100f);
			progress.onMessage("Updating..." + String.valueOf(overallProgress) + "%");
		}		
	}
	
	/**
	 * Should fetch a collection of local items; matched items are removed from it and the rest are deleted.
	 */
	
	public abstract Collection getLocalItems();
	
	/**
	 * Should return the identifiers of local objects that match any of the passed in remote objects.
	 */
	
	public abstract Collection findMatches(final Collection entities);
	
	/**
	 * This method should persist all entities that are deemed new in such a way as a matching
	 * object fetched later will have an equivalent identifier.  The return value should be the number
	 * inserted but may not be equivalent to the number of records processed depending upon
	 * the storage mechanism in use.
	 */

	public abstract int insertEntities(final Collection entities);
		
	/**
	 * This method should remove all local items that are provided.  The return value should be the
	 * number deleted, which may not be equivalent to the number actually processed depending upon
	 * the storage mechanism in use.
	 */
	
	public abstract int removeEntities(final Collection entities);
}
