package com.cyvotia.app292885.cache;

/**
 * Provides a hook to load items into a cache.
 *
 */
public interface CacheLoader {

    /**
     * Attempts to load the item with a given key.
     * @param key the key requested
     * @return an instance of the Cacheable for that key.
     */
    public Cacheable load(Comparable key);
}
