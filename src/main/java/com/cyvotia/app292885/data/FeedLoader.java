package com.cyvotia.app292885.data;

import android.content.Context;

import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.feed.FeedManager;
import com.cyvotia.app292885.feed.FeedService;
import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.feed.components.Feed;

import java.sql.SQLException;

/**
 * Loads feeds from the local database, fetching them in a background task when they are not stored yet.
 */

public final class FeedLoader implements FeedService 
{
	/**
	 * Only one load task is kept at a time.
	 */
	private Context context;
	
	private FeedLoadTask task;
	
	public FeedLoader(final Context context)
	{
		this.context = context;
	}
		
	/* (non-Javadoc)
	 * @see com.cyvotia.app292885.feed.FeedService#getFeed(java.lang.String)
	 */
	
	@Override
	public final Feed getFeed(final String url)
	{		
		Feed result = null;
		try {
			// Errors are reported and give null rather than propagating.
			result = loadFeed(url, false);
		} catch (Exception ex) {
			ErrorHandler.report(ex);
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app292885.feed.FeedService#getCachedFeed(java.lang.String)
	 */
	@Override
	public final Feed getCachedFeed(final String url)
	{
		Feed result = null;
		try {
			// Same as getFeed, but the entries are not loaded.
			result = loadFeed(url, true);
		} catch (Exception ex) {
			ErrorHandler.report(ex);
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app292885.feed.FeedService#findEntity(java.lang.String, java.lang.String)
	 */
	@Override
	public final Entity findEntity(final String feedUri, final String entityUri)
	{	
		// Looks up by entityUri alone; feedUri is not used.
		try {
			return FeedManager.findEntityByUrl(entityUri);
		} catch (SQLException e) {
			ErrorHandler.report(e);
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app292885.feed.FeedService#loadFeed(java.lang.String, com.cyvotia.app292885.callback.ResultCallback)
	 */
	@Override
	public final void loadFeed(final String url, final ResultCallback callback)
	{
		// Cancels any earlier load so only the latest request stays in flight. Callbacks already
		// made from its background thread are not undone.
		if (task != null) {
			clearCache();
		}
		task = new FeedLoadTask(this, context, callback);
		task.execute(new String[] { url });
	}
		
	/* (non-Javadoc)
	 * @see com.cyvotia.app292885.feed.FeedService#clearCache()
	 */
	@Override
	public final void clearCache()
	{
		// Only cancels the running task; stored feeds are untouched.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}
		
	// Tries to load a feed from the database, and possibly prepopulate
	// with the entries
	static Feed loadFeed(final String url, final boolean skipEntries)
		throws SQLException
	{
		Feed result = FeedManager.findFeedByUrl(url);
		
		// Entries are attached only when skipEntries is false. An unknown url returns null.
		if (result != null && !skipEntries) {
			result.setEntries(FeedManager.queryEntriesForFeed(result));			
		}		
		return result;
	}	
}
