/*
 * Keeps the parsed feed for one cached URL in memory and builds it in one of two ways. checkCache
 * parses the entry's file through the factory's parser and ages it against "feed.max.life". fetch
 * hands loading to the factory and keeps the returned feed. Both return an int status, and failure
 * statuses start from the 0x10000000 base. trySave writes nothing, and isLoaded only reports
 * whether a parsed feed is held.
 */
package com.cyvotia.app292885.feed.cache;

import android.content.Context;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.cache.remote.RemoteCachePersistable;
import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.feed.components.Feed;
import com.cyvotia.app292885.feed.loader.FeedResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Cache entry for one feed URL that holds the parsed feed in memory. setFeedCache must run before
 * checkCache or fetch, since both read the loader from feedCache; FeedCache.put does this.
 */
public class CacheFeedRef extends RemoteCachePersistable {

	/**
	 * Null until setFeedCache runs; checkCache and fetch both reach the loader through it.
	 */
	private FeedCache feedCache;
	
	private Feed feed;
	
	public final Feed getFeed() {
		return feed;
	}
	
	@Override
	public final boolean trySave(Context context) {
		// Nothing is written here, yet the save is always reported as successful.
		return true;
	}

	@Override
	public final boolean onRemove(Context context, boolean deleteFiles) {
		// The parsed feed is dropped before the superclass deletes the entry's file, so getFeed
		// returns null after a removal until the next checkCache or fetch.
		feed = null;
		return super.onRemove(context, deleteFiles);
	}

	@Override
	public final boolean isLoaded() {
		return this.feed != null;
	}

	@Override
	protected final int checkCache(Context context) {
		// Failure statuses OR a per-case value into this base, e.g. a missing file gives
		// 0x10000000 | 0x10000001 = 0x10000001.
		int failCode = 0x10000000;
		File file = getFile(context);
		StatsComponent.getLogger().debug("Loading feed from [" + file.getAbsolutePath() + "]");
		int result;
		if (file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				// The field is assigned before validation, so a parsed but empty feed stays held
				// and isLoaded returns true even though the result is a failure.
				feed = feedCache.getFactory().getParser().parse(url, in);
				if (feed == null || feed.getEntries() == null || feed.getEntries().size() <= 0) {
					failCode = 0x10000001;
					result = failCode;
				} else {
					// The default of -1 skips the age check when the key is absent or not
					// positive. With a limit of 3600000 and a file modified 7200000 ms ago,
					// 7200000 > 3600000 gives 0x100.
					long time = SystemManager.getInstance().getCache().getConfigProvider().getLong("feed.max.life", -1);
					result = 0x1000011;
					if(time > 0) {
						long modifiedDate = file.lastModified();
						if(System.currentTimeMillis() - modifiedDate > time) {
							// Cached copy is older than the configured maximum life
							result = 0x100;
						}
					}
				}
			} catch (FileNotFoundException e) {
				ErrorHandler.report(e);
				result = failCode | 0x10000001;
			} catch (SAXException e) {
				ErrorHandler.report(e);
				result =  failCode | 0x10000111;
			} catch (DOMException e) {
				ErrorHandler.report(e);
				result = failCode | 0x10000111;
			} catch (ParserConfigurationException e) {
				ErrorHandler.report(e);
				result = failCode | 0x10001011;
			} catch (IOException e) {
				ErrorHandler.report(e);
				result = failCode | 0x10000011;
			} catch (Exception e) {
				ErrorHandler.report(e);
				result = failCode | 0x10000100;
			} finally {
				// Runs on success and on every parse failure, so the stream is closed either way;
				// a failing close is reported but does not change the result.
				if(in != null) {
					try {
						in.close();
					} catch (IOException e) {
						ErrorHandler.report(e);
					}
				}
			}
		} else {
			StatsComponent.getLogger().debug("File [" + file.getAbsolutePath() + "] does not exist");
			result = failCode | 0x10000001;
		}
		return result;
	}

	@Override
	protected final int fetch(Context context, ResultCallback loadCallback) {
		int failCode = 0x10000000;
		int result;
		if (feedCache.getFactory() != null) {
			// The loader's result must be a FeedResult. When it carries no feed, its own status is
			// returned and any feed already held is kept.
			FeedResult feedResult = (FeedResult) feedCache.getFactory().load(context, this, loadCallback);
			result = feedResult.getStatus();
			if (feedResult.getFeed() != null) {
				feed = feedResult.getFeed();
				if (feed == null || feed.getEntries() == null || feed.getEntries().size() <= 0) {
					result = 0x10000111;
				} else {
					result = 0x1000001;
				}
			}
		} else {
			// With no factory the status is 0x10000000 | 0x101 = 0x10000101.
			result = failCode | 0x101;
		}
		return result;
	}

	protected final void setFeedCache(FeedCache cache) {
		feedCache = cache;
	}
}
