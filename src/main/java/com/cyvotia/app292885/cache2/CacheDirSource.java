package com.cyvotia.app292885.cache2;

import android.content.Context;

import java.io.File;

/**
 * A {@link CacheDirSource} implementation provides methods to obtain cache
 * directories.
 * 
 */
public interface CacheDirSource
{
    /**
     * Returns the cache directory.
     * 
     * @param context
     *            The context to be used to obtain the cache directory.
     * @return The cache directory.
     *         <p>
     * 
     */
    File getCacheDir(Context context);
}
