package com.cyvotia.app292885.feed.loader;

import android.content.Context;

import com.cyvotia.app292885.cache3.Source;
import com.cyvotia.app292885.feed.cache.CacheFeedRef;
import com.cyvotia.app292885.feed.parser.FeedParser;

import java.io.File;

public final class CacheFeedLoader extends FeedLoader {
	
	protected CacheFeedLoader() {
		// Cached files are read directly, so no downloader is needed; the parser is.
		super(new FeedParser(), null);
	}

	@Override
	public final File createFile(Context context, Source source) {
 		// The source must be a CacheFeedRef, and the file it reports is read directly.
 		return ((CacheFeedRef)source).getFile(context);
	}

	@Override
	public final boolean shouldRemoveTemp() {
		return false;
	}
}
