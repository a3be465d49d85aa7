package com.cyvotia.app292885.cache.loader;

import android.content.Context;

import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.cache.CacheManager;
import com.cyvotia.app292885.callback.ResultCallback;

/**
 * QueueingCache provides a queueing mechanism for loading Loadables that cannot always provide a value in time or as
 * part of the synchronous call.  Results are reported to the ResultCallback given with each load request.
 */
public class QueueingCache extends CacheManager {
	private LoadQueue loadQueue;
	/**
	 * Zero or less turns the attempts limit off.
	 */
	private int maxAttempts = 5;

	public QueueingCache(Context context, int initialCapacity, int maxCapacity) {
		super(context, initialCapacity, maxCapacity);
	}

	@Override
	public void start(Context context) {
		super.start(context);
		loadQueue = new LoadQueue();
		loadQueue.start();
	}
	
	/**
	 * Cancels the task that is currently loading.
	 */
	public final void clearCache() {
		if(loadQueue != null) loadQueue.cancelCurrentTask();
	}

	/**
	 * Queues a load of the cached Loadable for the key, unless it is already loading or it is not
	 * to be reloaded; in those cases the callback is completed directly.
	 * @param key
	 * @param callback
	 */
	public final void load(Comparable key, ResultCallback callback) {
		// Only items already in the cache are ever queued. A key with no entry completes with a
		// fixed code.
		Loadable loadable = (Loadable)super.get(key);
		
		if(loadable != null) {
			int result = loadable.getResult();
			boolean loadIt = this.shouldReload();
			if(!loadIt) {
				// Passes when, of the mask bits, only 0x01000000 is set. For example, 16777232 &
				// 0x11000000 = 16777216 passes.
				loadIt = (loadable.getResult() & 0x11000000) == 16777216;
				if(!loadIt) {
					// if the max attempts has not been exceeded, keep trying; otherwise, stop.
					if(maxAttempts > 0) {
						// The check is strictly greater. With maxAttempts 5 an item is queued six
						// times, at attempts 0 to 5, and is refused at 6.
						if(loadable.getAttempts() > maxAttempts) {
							loadIt = false;
							StatsComponent.getLogger().info("Max attempts for ["+key+"] of ["+maxAttempts+"] exceeded");
						}
						else {
							loadIt = true;
						}
					}
					else {
						loadIt = true;
					}
				}
			}
			
			// the cache prefers us to re-load this item if possible
			if(loadIt) {
				// The request is dropped rather than queued. Both callbacks fire on the calling
				// thread with a fixed code.
				if(loadable.isLoaded()) {
					// ignore all requests since the item is already loaded;
					// just complete what we can for the callback to prevent an error
					callback.onComplete(loadable, 16777232);
					callback.onStart(loadable, 16777232);
				}
				else {
					// Counted before enqueueing, so an attempt counts even if the worker never
					// runs it.
					loadable.incrementAttempts();
					
					// make sure the queue is alive
					if(loadQueue.isFinished()) {
						// A finished worker has already left its loop, so start() only creates and
						// starts a fresh thread.
						StatsComponent.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
						loadQueue.start();
					}
					loadQueue.enqueue(new LoadRequest(loadable, callback, this.context));
				}
			}
			// no need to queue another request, simply finish out the callback
			else {
				callback.onComplete(loadable, result);
				callback.onStart(loadable, result);
			}
		}
		else {
			// With no cached item, callbacks receive null and must accept it.
			callback.onComplete(null, 268435457);
			callback.onStart(null, 268435457);
		}
	}
	
	/**
	 * Subclasses return true to bypass both the result check and the attempts limit.
	 */
	protected boolean shouldReload() {
		return false;
	}
	
	public final void setMaxAttempts(int max) {
		maxAttempts = max;
	}
}
