/*
 * Builds a Millennial Media banner view and starts its ad request. createView gathers the ad tag,
 * ad type and pixel size from the shared SystemManager cache into a MillennialAdConfig, then
 * builds the MMAdView from that config. bindListener must be called afterwards with that same
 * view, because it casts the view to MMAdView to request an ad.
 */
package com.cyvotia.app292885.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.ads.BannerProvider;
import com.cyvotia.app292885.ads.Callback;
import com.cyvotia.app292885.config.AppProperties;
import com.cyvotia.app292885.util.Dimens;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialBannerProvider implements BannerProvider 
{	
	public MillennialBannerProvider()
	{
	}
	
	@Override
	public final View createView(final Activity host)
	{
		MillennialAdConfig adConfig = new MillennialAdConfig();
		AppProperties properties = SystemManager.getInstance().getCache().getConfigProvider();
		// Ad type and raw height come from app properties, defaulting to "MMBannerAdTop" and 53.
		String type = properties.getPropertyOrDefault("ads.millennial.type", "MMBannerAdTop");
		int height = properties.getInt("ads.raw.height", 53);
		adConfig.setAppId(SystemManager.getInstance().getCache().getConfig().getAdTag());
		adConfig.setAdType(type);
		// Marked before the view is constructed, so MMAdView receives loaded as true.
		adConfig.markLoaded();
		Hashtable metadata = new Hashtable();
		// The display width is already in pixels; only the raw height is in dp.
		metadata.put("width", String.valueOf(SystemManager.getInstance().getDisplay().getMetrics().widthPixels));
		// Example: the default 53 dp goes through Dimens.dpToPx, so the height sent depends on the
		// screen density.
		metadata.put("height", String.valueOf(Dimens.dpToPx(height)));
		adConfig.setMetadata(metadata);
		return new MMAdView(host, adConfig.getAppId(), adConfig.getAdType(), 
			adConfig.getRefreshInterval(), adConfig.isLoaded(), adConfig.getMetadata());
	}

	@Override
	public final void bindListener(final View v, final Callback callback)
	{
		((MMAdView) v).callForAd();
		// The callback runs as soon as callForAd returns, not when an ad arrives. A null callback
		// is allowed.
		if (callback != null) {
			callback.onDone();
		}
	}
}
