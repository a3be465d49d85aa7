package com.cyvotia.app292885.data;

/**
 * Any persisted object that can be synced should implement this interface in order to provide a uniquely identifying
 * key, which matches in a convenient way to the corresponding passed in entity.
 */

public interface Identifiable {

	/**
	 * Compared with the collection returned by findMatches, so equals and hashCode must agree with
	 * it.
	 */
	Object getIdentifier();
	
}
