/*
 * Builds the image cache and its download path at start, restores saved entries from a file store
 * named "image.cache", and saves them back at stop. Downloads go through a composite of HTTP and
 * URL downloaders that share a byte cap from "image.provider.maxDataSizeBytes", defaulting to
 * 5,242,880 bytes. The ImageCache gets its loader, a ref factory pointing back at itself and a
 * retry limit before init, and the store loads into it afterwards. onRetain and onRelease pass
 * through to the cache's retain and release when the cache exists.
 */
package com.cyvotia.app292885.components;

import android.content.Context;

import com.cyvotia.app292885.cache.store.DefaultCacheFileStore;
import com.cyvotia.app292885.config.AppProperties;
import com.cyvotia.app292885.download.CompositeDownloader;
import com.cyvotia.app292885.download.Downloader;
import com.cyvotia.app292885.download.HttpDownloader;
import com.cyvotia.app292885.download.UrlDownloader;
import com.cyvotia.app292885.image.cache.ImageCache;
import com.cyvotia.app292885.image.cache.ImageCacheRefFactory;
import com.cyvotia.app292885.image.loader.ImageCacheLoader;

import java.io.IOException;

public final class ImageComponent extends LifecycleComponent
{
    private ImageCache           imageCache;
    private ImageCacheLoader      imageCacheLoader;
    private Downloader           downloader;
    private DefaultCacheFileStore cacheStore;

    @Override
    protected final boolean onStart( final Context context ) throws IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        final HttpDownloader  httpLoader  = new HttpDownloader( context );
        final UrlDownloader   urlLoader   = new UrlDownloader( context );

        // The URL downloader copies the HTTP limit, so both paths share one cap.
        httpLoader.setMaxBytes( AppProperties.getInstance().getLong( "image.provider.maxDataSizeBytes", 5*1024*1024 ) );
        urlLoader.setMaxBytes( httpLoader.getMaxBytes() );

        this.downloader       = new CompositeDownloader( httpLoader, urlLoader );
        this.downloader.setup( context );
        // The loader wraps the downloader that has already been set up above.
        this.imageCacheLoader = new ImageCacheLoader( this.downloader );
        this.imageCache       = new ImageCache( context );
        // The loader, ref factory and max attempts are set before init.
        this.imageCache.setLoader( this.imageCacheLoader );
        this.imageCache.setRefFactory( new ImageCacheRefFactory( this.imageCache ) );
        // Defaults to 5 attempts when "image.cache.maxAttempts" is unset.
        this.imageCache.setMaxAttempts( AppProperties.getInstance().getInt( "image.cache.maxAttempts", 5 ) );
        this.imageCache.init( context );
        // The store is created and loaded only after init, so saved entries go into an initialised
        // cache.
        this.cacheStore       = new DefaultCacheFileStore( "image.cache" );

        this.cacheStore.load( context, this.imageCache );
        return true;
    }

    @Override
    protected final void onStop( final Context context ) throws IOException
    {
        // Uses cacheStore and imageCache set in onStart; LifecycleComponent calls onStop only
        // after a successful start.
        this.cacheStore.save( context, this.imageCache );
    }


    @Override
    public final void onRetain( Context context )
    {

        // The null check covers calls made before start.
        if ( this.imageCache != null )
        {
            // The cache is retained before the base hook runs, and on release it is released
            // before the base hook runs.
            this.imageCache.retain();
        }

        super.onRetain( context );
    }

    @Override
    public final void onRelease( Context context )
    {
        if ( this.imageCache != null )
        {
            this.imageCache.release();
        }

        super.onRelease( context );
    }

    public final ImageCache getImageCache()
    {
        return this.imageCache;
    }
}
