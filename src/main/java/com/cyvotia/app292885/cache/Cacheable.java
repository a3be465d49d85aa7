/*
 * A cached item reports its key and size, and loads, saves and removes itself using an Android
 * Context.
 */
package com.cyvotia.app292885.cache;

import android.content.Context;

public interface Cacheable {
    public Comparable getKey();

    public boolean onRemove(Context context, boolean deleteFiles);

    public boolean tryLoad(Context context);

    public long getSize(Context context);

    public boolean trySave(Context context);
}
