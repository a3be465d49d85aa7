/*
 * Plain value holder that MillennialBannerProvider fills and then reads back field by field to
 * build the MMAdView constructor call. Only loaded changes one way: markLoaded sets it to true and
 * no method clears it. The metadata table is held by reference.
 */
package com.cyvotia.app292885.ads.millennial;

import java.util.Hashtable;

/**
 * Holds the values passed to the MMAdView constructor.
 */
public final class MillennialAdConfig
{
	private String appId;
	private String adType;
	/**
	 * No setter exists, so this stays -1.
	 */
	private int refreshInterval = -1;
	private Hashtable metadata;
	/**
	 * Starts false; markLoaded is the only way to change it.
	 */
	private boolean loaded = false;
	
	public MillennialAdConfig()
	{
	}
	
	public final String getAppId()
	{
		return appId;
	}
	
	public final void setAppId(final String appId)
	{
		this.appId = appId;
	}

	public final String getAdType()
	{
		return adType;
	}
	
	public final void setAdType(final String adType)
	{
		this.adType = adType;
	}

	public final int getRefreshInterval()
	{
		return refreshInterval;
	}

	public final Hashtable getMetadata()
	{
		return metadata;
	}
	
	public final void setMetadata(final Hashtable metadata)
	{
		// Stores the given table without copying it.
		this.metadata = metadata;
	}

	public final boolean isLoaded()
	{
		return loaded;
	}

	public final void markLoaded()
	{
		loaded = true;
	}
}
