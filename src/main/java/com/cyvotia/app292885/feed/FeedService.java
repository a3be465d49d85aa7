/*
 * Contract for feed access used by FeedManager: loading a feed with a ResultCallback, looking up
 * feeds and entities, and clearing the cache.
 */
package com.cyvotia.app292885.feed;

import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.feed.components.Feed;

public interface FeedService {
  public Entity findEntity(final String feedurl, final String url);

  public Feed getFeed(String url);

  public void clearCache();

  public void loadFeed(final String url, final ResultCallback callback);

  public Feed getCachedFeed(final String url);
}
