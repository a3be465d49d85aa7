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
		MillennialAdConfig mConf = new MillennialAdConfig();
		AppProperties properties = SystemManager.getInstance().getCache().getConfigProvider();
		// Ad type and raw height come from app properties, defaulting to "MMBannerAdTop" and 53.
		String type = properties.getPropertyOrDefault("ads.millennial.type", "MMBannerAdTop");
		int height = properties.getInt("ads.raw.height", 53);
		mConf.setAppId(SystemManager.getInstance().getCache().getConfig().getAdTag());
		mConf.setAdType(type);
		// Marked before the view is constructed, so MMAdView receives loaded as true.
		mConf.markLoaded();
		Hashtable h = new Hashtable();
		// The display width is already in pixels; only the raw height is in dp.
		h.put("width", String.valueOf(SystemManager.getInstance().getDisplay().getMetrics().widthPixels));
		h.put("height", String.valueOf(Dimens.dpToPx(height)));
		mConf.setMetadata(h);
		MMAdView view = new MMAdView(host, mConf.getAppId(), mConf.getAdType(), 
			mConf.getRefreshInterval(), mConf.isLoaded(), mConf.getMetadata());
		return view;
	}

	@Override
	public final void bindListener(final View v, final Callback callback)
	{
		((MMAdView) v).callForAd();
		if (callback != null) {
			callback.onDone();
		}
	}
}
