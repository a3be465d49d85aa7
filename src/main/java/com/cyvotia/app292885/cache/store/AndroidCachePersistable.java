package com.cyvotia.app292885.cache.store;

import android.content.Context;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.cache.Cacheable;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.error.ErrorHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base implementation for AndroidCacheables; each is stored as a file in the cache storage directory
 */
public abstract class AndroidCachePersistable extends FilePersistable implements Cacheable {

	/**
	 * Resolved once and reused. A later change of storage directory is not picked up.
	 */
	private File file;

	/**
	 * Should be used for the file name in the cache; has to be unique
	 */
	public abstract String getFileName();

	/**
	 * Using the cache store, retrieve the file
	 */
	public final File getFile(Context context) {
		if(file == null) {
			File parent = new File(SystemManager.getInstance().getSettings().getCacheDirSource().getCacheDir(context).getAbsolutePath());
			file = new File(parent.getAbsolutePath()+System.getProperty("file.separator")+this.getFileName());
		}
		return file;
	}

	@Override
	public final long getSize(Context context) {
		// A missing file counts as size 0.
		long size = 0;
		File data = getFile(context);
		if(data != null) {
			if(data.exists()) {
				size = data.length();
			}
		}
		return size;
	}


	/**
	 * Deletes the file when the flag is set.  Subclasses may override.
	 */
	@Override
	public boolean onRemove(Context context, boolean deleteFiles) {
		boolean removed = true;
		// With deleteFiles false nothing happens and true is returned. With true, a missing file also
		// gives true, and only a failed delete gives false.
		if(deleteFiles) {
			File cacheFile = getFile(context);
			if(cacheFile != null && cacheFile.exists()) {
				StatsComponent.getLogger().debug("Deleting file " + cacheFile.getAbsolutePath() + " in onRemove()");
				removed = cacheFile.delete();
			}
		}
		return removed;
	}

	/**
	 * Saves the object to its file; false on any error
	 */
	@Override
	public boolean trySave(Context context) {
		boolean saved = false;

		try {
			// Calls the one-argument save from FilePersistable.
			// Exceptions are reported and give false.
			saved = save(context);
		}
		catch(Exception e) {
			ErrorHandler.report(e);
		}
		return saved;
	}

	/**
	 * Loads the object from its file; false on any error
	 * @param context
	 * @return
	 */
	@Override
	public final boolean tryLoad(Context context) {
		boolean loaded = false;

		try {
			// Resolves to the subclass's load(Context) override. Exceptions are reported and give
			// false.
			loaded = load(context);
		}
		catch(Exception e) {
			ErrorHandler.report(e);
		}
		return loaded;
	}

	@Override
	protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
		// FileOutputStream truncates an existing file.
		return new FileOutputStream(getFile(context));
	}

	@Override
	protected final InputStream openInputStream(Context context) throws FileNotFoundException {
		return new FileInputStream(getFile(context));
	}

}
