/*
 * Prefers the directory from Context.getExternalCacheDir(), creating it when absent, and falls
 * back first to AppCacheDirProvider's path and then to the base provider's. The chosen directory
 * is stored in the inherited cacheDir, so it is resolved once per instance.
 */
package com.cyvotia.app292885.cache2;

import android.content.Context;

import com.cyvotia.app292885.util.Storage;
import com.cyvotia.app292885.components.StatsComponent;

import java.io.File;

/**
 * Returns the context's external cache directory if external storage is
 * mounted and falls back to the parent provider's directory otherwise.
 */
public final class ExternalCacheDirProvider extends AppCacheDirProvider
{
    @Override
    public final File getCacheDir(final Context context)
    {
        if (cacheDir == null)
        {
            if (Storage.isExternalStorageMounted())
            {
                cacheDir = context.getExternalCacheDir();

                if (cacheDir == null || cacheDir.exists())
                {
                    // A null result leaves cacheDir null, so the parent's own null check lets it
                    // run its full lookup rather than return early.
                    if (cacheDir == null)
                    {
                        cacheDir = super.getCacheDir(context);
                    }
                }
                else
                {
                    // Here a directory was returned but doesn't exist yet, so it is created.
                    if (!cacheDir.mkdirs())
                    {
                        StatsComponent.getLogger().error("Failed to create cache path [" + cacheDir + "]");

                        // Cleared first, or the parent returns the directory that failed.
                        cacheDir = null;
                        cacheDir = super.getCacheDir(context);
                    }
                }
            }
            else
            {
                // External storage isn't mounted, so fall back to the parent
                // provider's directory.
                cacheDir = super.getCacheDir(context);
            }
        }

        return cacheDir;
    }
}
