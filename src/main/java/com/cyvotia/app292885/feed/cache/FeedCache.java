/*
 * Queueing cache keyed by feed URL with CacheFeedRef values, exposed as a FeedService. put links
 * each ref back to this cache so the ref can reach the loader factory. Reads return in-memory
 * feeds, and loadFeed queues a load whose events are translated by CacheLoadCallback. init takes
 * the TTL, byte capacity and reap cycle from AppProperties.
 */
package com.cyvotia.app292885.feed.cache;

import android.content.Context;

import com.cyvotia.app292885.cache.Cacheable;
import com.cyvotia.app292885.cache.loader.QueueingCache;
import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.config.AppProperties;
import com.cyvotia.app292885.feed.FeedService;
import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.feed.components.Feed;
import com.cyvotia.app292885.feed.loader.CacheFeedLoader;
import com.cyvotia.app292885.util.Storage;

public final class FeedCache extends QueueingCache implements FeedService {
	/**
	 * Read by CacheFeedRef.checkCache and fetch; fetch reports failure when it is null.
	 */
	private CacheFeedLoader factory;
	
	@Override
	public final boolean put(Comparable key, Cacheable value) {
		// The key must be a String and the value a CacheFeedRef, otherwise the casts throw.
		String url = (String) key;
		CacheFeedRef ref = (CacheFeedRef) value;
		ref.setFeedCache(this);
		return super.put(url, ref);
	}

	public final CacheFeedLoader getFactory() {
		return factory;
	}
	
	@Override
	public final Feed getFeed(String url) {
		// Returns null both when the URL has no entry and when its entry holds no parsed feed.
		CacheFeedRef ref = (CacheFeedRef) super.get(url);
		return ref != null ? ref.getFeed() : null;
	}

	@Override
	public final Feed getCachedFeed(String url) {
		return getFeed(url);
	}
	
	@Override
	public final Entity findEntity(String url, String entityUrl) {
		// A url with no cached feed has no entity either.
		Feed feed = getFeed(url);
		return feed != null ? feed.findByUrl(entityUrl) : null;
	}

	@Override
	public final void loadFeed(String url, ResultCallback callback) {
		super.load(url, new CacheLoadCallback(this, callback));
	}
	
	protected FeedCache() {
		super(null, 0, 0);
	}
	
	@Override
	public final void init(Context context) {
		super.init(context);
		// -1 is passed on when the key is absent.
		long ttl = AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1);
		setDefaultTTL(ttl);
		// The capacity key depends on whether external storage is mounted; both default to 5242880
		// bytes (5 MiB).
		if(Storage.isExternalStorageMounted()) {
			long maxCapacity = AppProperties.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880L);
			setMaxCapacityBytes(maxCapacity);
		}
		else{
			long maxCapacity = AppProperties.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880L);
			setMaxCapacityBytes(maxCapacity);
		}
		long reapCycle = AppProperties.getInstance().getLong("feed.cache.reapCycle", -1);
		setReapCycle(reapCycle);
	}

	@Override
	protected final boolean shouldReload() {
		return true;
	}
}
