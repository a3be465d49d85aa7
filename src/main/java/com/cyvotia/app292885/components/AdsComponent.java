/*
 * Picks an ad banner provider by the configured ad type and uses it to build ad views and attach
 * listeners, after deciding once at start whether ads are on. onStart fills a map from type keys
 * to providers and computes the enabled flag. createView and bindListener read the ad type from
 * the shared config cache on every call and look it up in that map. When no provider matches,
 * createView returns a blank View and bindListener does nothing. destroyView is static and works
 * on any view.
 */
package com.cyvotia.app292885.components;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.ads.BannerProvider;
import com.cyvotia.app292885.ads.Callback;
import com.cyvotia.app292885.webad.WebAdViewFactory;
import com.cyvotia.app292885.ads.image.ImageBannerProvider;
import com.cyvotia.app292885.ads.millennial.MillennialBannerProvider;
import com.cyvotia.app292885.util.HttpUtils;
import com.cyvotia.app292885.util.Strings;

import java.util.Map;
import java.util.TreeMap;

public final class AdsComponent extends LifecycleComponent
{
    /**
     * Raw map from ad type string to provider, cast back to BannerProvider in getProvider; it is
     * empty until onStart, so every lookup before then finds nothing.
     */
    private final Map      providers    = new TreeMap();
    /**
     * Starts true and is recomputed on each start.
     */
    private       boolean  adsEnabled   = true;
    
    @Override
    protected final boolean onStart( final Context context )
    {
        this.providers.put( "debug", new ImageBannerProvider() );
        this.providers.put( "millennial", new MillennialBannerProvider() );
        this.providers.put( "custom", new WebAdViewFactory() );
        
        // All three checks must hold: the "ads.enabled" property is true, the configured ad type
        // passes Strings.isNullString, and a network is available right now. The network check is
        // not repeated later, so the flag stays as computed until the next start.
        this.adsEnabled =
                SystemManager.getInstance().getCache().getConfigProvider().
                              getBoolean( "ads.enabled" ) &&
               !Strings.isNullString( SystemManager.getInstance().getCache().
                                      getConfig().getAdType() ) &&
                HttpUtils.isNetworkAvailable( context );
        
        return true;
    }
    
    private final BannerProvider getProvider( final String type )
    {
        // Returns null for a type with no entry, which callers below treat as "no ads".
        return (BannerProvider) this.providers.get( type );
    }
    
    public final void bindListener( final View view, final Callback callback )
    {
        final BannerProvider provider =
                this.getProvider( SystemManager.getInstance().getCache().
                        getConfig().getAdType() );
        if ( provider != null )
        {
            provider.bindListener( view, callback );
        }
    }
    
    public final View createView( final Activity activity )
    {
        final BannerProvider provider =
                this.getProvider( SystemManager.getInstance().getCache().
                        getConfig().getAdType() );
        // Falls back to an empty View, so the caller always gets something it can add to a layout.
        return provider != null ? provider.createView( activity ) : new View( activity );
    }
    
    public final boolean areAdsEnabled()
    {
        return this.adsEnabled;
    }

    /**
     * Detaches an ad view from its parent, when attached, and destroys it when it is a WebView.
     */
    public static void destroyView( final View view )
    {
        // Casts the parent to ViewGroup; a view with no parent skips removal but is still
        // destroyed if it is a WebView.
        final ViewGroup parent = (ViewGroup) view.getParent();
        if ( parent != null )
        {
            parent.removeView( view );
        }
        if ( view instanceof WebView )
        {
            ( (WebView) view ).destroy();
        }
    }
}
