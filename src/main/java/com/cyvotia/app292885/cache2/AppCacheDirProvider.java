/*
 * Resolves a cache directory under the external storage root at Android/data/<package>/cache/,
 * creating it if missing, and keeps the result in cacheDir so later calls skip the lookup. When
 * storage isn't mounted or the directory can't be created, the base provider's directory is used
 * instead.
 */
package com.cyvotia.app292885.cache2;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app292885.util.Storage;
import com.cyvotia.app292885.components.StatsComponent;

import java.io.File;

/**
 * Returns the <i>Android/data/&lt;package&gt;/cache/</i> directory of the
 * external storage as handled by
 * {@link Environment#getExternalStorageDirectory() Environment#getExternalStorageDirectory()}
 * if external storage is available and the base provider's directory if
 * external storage is not available or the directory can't be created.
 * 
 */
public class AppCacheDirProvider extends BaseCacheDirProvider
{
    /**
     * Filled on the first getCacheDir call; while it is non-null, this class and its subclasses
     * return it unchanged without checking storage again.
     */
    protected File cacheDir = null;



    @Override
    public File getCacheDir(final Context context)
    {
        if (cacheDir == null)
        {
            if (Storage.isExternalStorageMounted())
            {
                cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");

                // An existing directory passes without calling mkdirs, which would return false
                // for it.
                if (cacheDir.exists() || cacheDir.mkdirs())
                {
                    // Nothing needs to be done here.
                }
                else
                {
                    StatsComponent.getLogger().error("Failed to create cache path [" + cacheDir + "]");

                    cacheDir = super.getCacheDir(context);
                }
            }
            else
            {
                // External storage isn't mounted, so fall back to the base
                // provider's directory.
                cacheDir = super.getCacheDir(context);
            }
        }

        return cacheDir;
    }
}
