package com.cyvotia.app292885.cache;

import android.content.Context;

/**
 * Values stored in a CacheEntry. Keys are Comparable so entries can be ordered.
 */
public interface Cacheable {
    public Comparable getKey();

    public boolean save(Context context, boolean forceWrite);

    public boolean remove(Context context);

    public long getSize(Context context);

    public boolean isValid(Context context);
}
