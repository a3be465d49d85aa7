/*
 * A queueing cache of image references keyed by URL, with its starting and maximum entry counts
 * taken from app properties. Every stored ref gets this cache as its provider, and through it the
 * shared ImageCacheLoader set by setLoader. init applies the time-to-live, byte limit and reap
 * interval after the base initialisation.
 */
package com.cyvotia.app292885.image.cache;

import android.content.Context;

import com.cyvotia.app292885.cache.Cacheable;
import com.cyvotia.app292885.cache.loader.QueueingCache;
import com.cyvotia.app292885.config.AppProperties;
import com.cyvotia.app292885.image.loader.ImageCacheLoader;
import com.cyvotia.app292885.util.Storage;

public final class ImageCache extends QueueingCache {
	private ImageCacheLoader loader;

	public ImageCache(final Context context) {
		super(context,
				AppProperties.getInstance().getInt("image.cache.initialCapacity", 1),
				AppProperties.getInstance().getInt("image.cache.maxCapacity", 200));
	}

	@Override
	public final boolean put(final Comparable key, final Cacheable value) {
		// Keys must be String URLs and values must be ImageCacheRef, otherwise the casts throw
		// ClassCastException.
		final String url = (String) key;
		final ImageCacheRef ref = (ImageCacheRef) value;
		// The provider is set before storing so that the ref can reach the loader when it fetches.
		ref.setProvider(this);
		return super.put(url, ref);
	}

	@Override
	public final void init(final Context context) {
		super.init(context);

		// The default time-to-live is 600,000 ms, which is ten minutes.
		this.setDefaultTTL(AppProperties.getInstance().getLong("image.cache.defaultTTL", 60 * 10 * 1000L));
		// Both branches default to 5,242,880 bytes (5 MiB); only the property key differs, so
		// mounted external storage can be given its own limit.
		if ( Storage.isExternalStorageMounted()) {
			this.setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxSDCapacityBytes", 1024 * 1024 * 5L));
		} else {
			this.setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxCapacityBytes", 1024 * 1024 * 5L));
		}
		// The default reap cycle is 60,000 ms, which is one minute.
		this.setReapCycle(AppProperties.getInstance().getLong("image.cache.reapCycle", 1000 * 60L));
	}

	public final ImageCacheLoader getLoader() {
		return loader;
	}

	public final void setLoader(final ImageCacheLoader loader) {
		this.loader = loader;
	}
}
