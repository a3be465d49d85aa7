/*
 * Intercepts each link a WebView tries to load and routes it by scheme prefix to one of four
 * handlers; unmatched URLs go to the fallback.
 */
package com.cyvotia.app292885.links;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebLinkClient extends WebViewClient {
	private UrlHandler audioHandler;
	private UrlHandler videoHandler;
	private UrlHandler mapHandler;
	private UrlHandler fallbackHandler;
	
	public WebLinkClient(UrlHandler audioHandler, UrlHandler videoHandler, UrlHandler mapHandler,
			UrlHandler fallbackHandler) {
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.fallbackHandler = fallbackHandler;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		String lowercaseUrl = url.toLowerCase().trim();		
		if (lowercaseUrl.startsWith("playaudio://")) {
			audioHandler.handle(url);
		} else if (lowercaseUrl.startsWith("playvideo://")) {
			videoHandler.handle(url);
		} else if (lowercaseUrl.startsWith("showmap://")) {
			mapHandler.handle(url);
		} else {
			fallbackHandler.handle(url);
		}
		
		// Returning true stops the WebView from loading any URL itself, ordinary web links
		// included.
		return true;
	}
}
