/*
 * Points CacheFileStore at the settings' cache directory; the store file named in the constructor
 * is then read and written inside that directory.
 */
package com.cyvotia.app292885.cache.store;

import android.content.Context;

import com.cyvotia.app292885.SystemManager;

import java.io.File;

public final class DefaultCacheFileStore extends CacheFileStore {

	public DefaultCacheFileStore(String fileName) {
		super(fileName);
	}

	@Override
	public File getFile(Context context) {
		return SystemManager.getInstance().getSettings().getCacheDirSource().getCacheDir(context);
	}
}
