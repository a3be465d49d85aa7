/*
 * Wraps a caller's callback so that cache load events deliver the entry's parsed Feed instead of
 * the CacheFeedRef; messages and errors pass through unchanged.
 */
package com.cyvotia.app292885.feed.cache;

import com.cyvotia.app292885.callback.ResultCallback;

final class CacheLoadCallback implements ResultCallback {
	
	private ResultCallback listener;
	
	private FeedCache cache;
	
	CacheLoadCallback(FeedCache feedCache, ResultCallback responseListener) {
		cache = feedCache;
		listener = responseListener;
	}

	@Override
	public final void onStart(Object data, Integer statusCode) {
		// data must be a CacheFeedRef or the cast throws; the Feed passed on may be null if
		// nothing is loaded yet.
		CacheFeedRef refWrapper = (CacheFeedRef) data;
		listener.onStart(refWrapper.getFeed(), statusCode);
	}
	
	@Override
	public final void onComplete(Object data, Integer statusCode) {
		CacheFeedRef refWrapper = (CacheFeedRef) data;
		listener.onComplete(refWrapper.getFeed(), statusCode);
	}
	
	@Override
	public final void onMessage(String message) {
		listener.onMessage(message);
	}
		
	@Override
	public final void onError(Exception error, Integer statusCode) {
		listener.onError(error, statusCode);
	}
}
