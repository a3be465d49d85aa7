/*
 * Creates a fresh, unloaded ImageCacheRef for a URL key. The ref's thumbnail size comes from app
 * properties (default 100 by 100) and the given cache is set as its provider.
 */
package com.cyvotia.app292885.image.cache;

import com.cyvotia.app292885.cache.Cacheable;
import com.cyvotia.app292885.cache.CacheLoader;
import com.cyvotia.app292885.config.AppProperties;

public final class ImageCacheRefFactory implements CacheLoader {
	private ImageCache cache;
	
	public ImageCacheRefFactory(final ImageCache cache) {
		this.cache = cache;
	}

	@Override
	public final Cacheable load(final Comparable key) {
		// Keys must be String URLs, otherwise the cast throws.
		final String url = (String) key;
		final ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(url);
		ref.setThumbWidth(AppProperties.getInstance().getInt("image.thumbnail.width", 100));
		ref.setThumbHeight(AppProperties.getInstance().getInt("image.thumbnail.height", 100));
		// The provider is set here so fetch can reach the loader even before ImageCache.put sets
		// it again.
		ref.setProvider(cache);
		return ref;
	}
}
