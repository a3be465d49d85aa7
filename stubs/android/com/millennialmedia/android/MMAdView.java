// Stand-in for the Millennial Media ad library's MMAdView: a WebView that keeps the ad settings it
// is given and, on callForAd, shows a plain local placeholder page naming them (no network).
package com.millennialmedia.android;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Hashtable;

public class MMAdView extends WebView {
	private final String appId;
	private final String adType;

	public MMAdView(Context context, String appId, String adType, int refreshInterval,
			boolean loaded, Hashtable metadata) {
		super(context);
		this.appId = appId;
		this.adType = adType;
	}

	/** Shows the placeholder page in place of a fetched ad. */
	public void callForAd() {
		loadDataWithBaseURL(null,
				"<html><body style=\"margin:0;background:#ddd;text-align:center\">Ad "
						+ TextUtils.htmlEncode(String.valueOf(adType)) + " for app "
						+ TextUtils.htmlEncode(String.valueOf(appId)) + "</body></html>",
				"text/html", "utf-8", null);
	}
}
