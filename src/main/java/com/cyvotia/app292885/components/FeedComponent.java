/*
 * Builds the feed-loading pieces at start: a composite downloader over HTTP and URL loaders with a
 * shared byte cap, a hashed feed loader that parses what is downloaded, and a feed service. The
 * cap comes from "feed.provider.maxDataSizeBytes" and defaults to 5*1024*1024 = 5,242,880 bytes.
 * The feed service is built from the context alone. onStop tears down the downloader.
 */
package com.cyvotia.app292885.components;

import android.content.Context;

import com.cyvotia.app292885.config.AppProperties;
import com.cyvotia.app292885.data.FeedLoader;
import com.cyvotia.app292885.download.CompositeDownloader;
import com.cyvotia.app292885.download.Downloader;
import com.cyvotia.app292885.download.HttpDownloader;
import com.cyvotia.app292885.download.UrlDownloader;
import com.cyvotia.app292885.feed.FeedService;
import com.cyvotia.app292885.feed.loader.HashedFeedLoader;
import com.cyvotia.app292885.feed.parser.FeedParser;

import java.io.IOException;

public final class FeedComponent extends LifecycleComponent
{
    private FeedService        feedService;
    private HashedFeedLoader    hashedFeedLoader;
    private Downloader          downloader;

    @Override
    protected final boolean onStart( final Context context )
    {
        final HttpDownloader httpLoader = new HttpDownloader( context );
        final UrlDownloader urlLoader  = new UrlDownloader( context );
        
        // The URL downloader copies the HTTP limit, so both paths share one cap.
        httpLoader.setMaxBytes( AppProperties.getInstance().getLong( "feed.provider.maxDataSizeBytes", 5*1024*1024 ) );
        urlLoader.setMaxBytes( httpLoader.getMaxBytes() );

        this.downloader     = new CompositeDownloader( httpLoader, urlLoader );
        this.downloader.setup( context );
        // The loader receives the downloader only after setup has run on it.
        this.hashedFeedLoader = new HashedFeedLoader( new FeedParser(), this.downloader );
        this.feedService    = new FeedLoader( context );
        return true;
    }

    public final FeedService getFeedService()
    {
        // Null until the component has started.
        return this.feedService;
    }
    
    public final HashedFeedLoader getHashedFeedLoader()
    {
        return this.hashedFeedLoader;
    }
    
    @Override
    protected final void onStop( final Context context ) throws IOException
    {
        // downloader is null if onStart never ran. The downloader is torn down before the base
        // class stop.
        if ( this.downloader != null )
        {
            this.downloader.teardown( context );
        }
        
        super.onStop( context );
    }


}
