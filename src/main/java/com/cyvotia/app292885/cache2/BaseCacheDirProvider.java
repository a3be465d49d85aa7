/*
 * Supplies the app's internal cache directory for any Context, without checking storage state.
 */
package com.cyvotia.app292885.cache2;

import android.content.Context;

import java.io.File;

/**
 * Returns the context's own cache directory, the fallback of the external
 * storage providers.
 */
public class BaseCacheDirProvider implements CacheDirSource
{
    @Override
    public File getCacheDir(final Context context)
    {
        return context.getCacheDir();
    }
}
