package com.cyvotia.app292885.cache.store;

import java.util.Map;

	/**
	 * Map keys and values are Strings. FilePersistable and CacheFileStore cast them when writing.
	 */
	public interface MapPersistable {
	
	/**
	 * Compacts the current key-value objects in this persistable into a saveable string map
	 */
	public Map toMap();

	
	/**
	 * Loads the key-values from the passed map into this persistable
	 * @param values
	 */
	public void fromMap(Map values);

}
