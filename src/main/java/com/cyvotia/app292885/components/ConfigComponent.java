/*
 * Loads the app's settings in two layers: a properties object, then an app config read from a
 * bundled "config.json" asset and optionally replaced by a remotely fetched copy. The remote path
 * runs only when "config.live.enabled" is true. It builds a remote source from the asset config's
 * host and build key, gives it a composite HTTP/URL downloader and a cache lifetime from
 * "config.max.life", then loads from it. onStop clears both values and tears down the downloader
 * if one was made.
 */
package com.cyvotia.app292885.components;

import android.content.Context;

import com.cyvotia.app292885.config.AppConfig;
import com.cyvotia.app292885.config.AppProperties;
import com.cyvotia.app292885.config.AssetConfigSource;
import com.cyvotia.app292885.config.RemoteConfigSource;
import com.cyvotia.app292885.download.CompositeDownloader;
import com.cyvotia.app292885.download.HttpDownloader;
import com.cyvotia.app292885.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigComponent extends LifecycleComponent
{
    private CompositeDownloader           downloader;
    private AppConfig                      config;
    private AppProperties                   configProvider;

    @Override
    protected final boolean onStart( final Context context )
    throws IOException, JSONException
    {
        // Loading runs only when either value is missing, so a start with both already set reuses
        // them.
        if ( this.config == null || this.configProvider == null )
        {
            this.configProvider  = AppProperties.getInstance();
            this.configProvider.load( context );
            final AssetConfigSource assetConfig = new AssetConfigSource( "config.json" );

            // The asset copy supplies the host and build key that the remote source needs, and it
            // remains the config when the live path is off.
            this.config         = assetConfig.loadAppConfig( context );
            if ( this.configProvider.getBoolean( "config.live.enabled" ))
            {
                // The remote source uses the same file name as the asset.
                final RemoteConfigSource configSource = new RemoteConfigSource( "config.json", this.config.getHost(), this.config.getBuildPk() );
                configSource.prepare( context );

                final HttpDownloader httpDownloader = new HttpDownloader( context );
                final UrlDownloader urlDownloader  = new UrlDownloader( context );
                this.downloader = new CompositeDownloader( httpDownloader, urlDownloader );
                // The downloader is set up before it is handed to the remote source. The cache
                // minutes passed just below fall back to -1 when "config.max.life" is unset.
                this.downloader.setup( context );

                // Hook up the remote config source with the downloader.
                configSource.setDownloader( this.downloader );
                // Read the caching policy.
                configSource.setCacheMinutes( this.configProvider.getLong( "config.max.life", -1 ) );

                // The remote result replaces the asset config; prepare, setDownloader and
                // setCacheMinutes all run before this load.
                this.config         = configSource.loadAppConfig( context );
            }
        }

        return true;
    }

    @Override
    protected final void onStop( final Context context )
    {
        this.configProvider = null;
        this.config          = null;
        // downloader exists only if the live config path ran.
        if ( this.downloader != null )
        {
            this.downloader.teardown( context );
        }
    }

    public final AppConfig getConfig()
    {
        // Null before start and after stop.
        return this.config;
    }

    public final AppProperties getConfigProvider()
    {
        return this.configProvider;
    }
}
