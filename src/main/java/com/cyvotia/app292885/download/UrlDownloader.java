/*
 * Fetches a URL through java.net.URLConnection for BaseDownloader's copy loop, with fixed
 * 20-second connect and read timeouts. setup and teardown do nothing, so an instance works without
 * them. fetch never sets contentLength, so progress is always shown in kilobytes.
 */
package com.cyvotia.app292885.download;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.callback.StringCallback;

public final class UrlDownloader extends BaseDownloader {
	private int connectTimeout = 20 * 1000;
	private int readTimeout = 20 * 1000;

	public UrlDownloader(Context ctx) {
		super(ctx);
	}
	
	@Override
	public final void setup(Context context) {
	}

	@Override
	public final void teardown(Context context) {
	}

	@Override
	public final DownloadResult fetch(String url, StringCallback messageCallback) {
		DownloadResult result = new DownloadResult();
		
		try
		{
			StatsComponent.getLogger().info("Opening URL [" + url + "]");
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// Opening the input stream is what connects; the size limit is not checked here, only
			// by the copy loop while reading.
			result.stream = connection.getInputStream();
			result.status = 16777217;
		}
		catch (MalformedURLException e) {
			ErrorHandler.logWarning("Invalid URL " + url, e);
			result.status = 268439553;
		}
		catch (ConnectTimeoutException e) {
			ErrorHandler.logWarning("Connection timeout " + url, e);
			result.status = 268439552;			
		}
		catch (FileNotFoundException e) {
			// For HTTP URLs, HttpURLConnection reports a missing resource this way, so it maps to
			// the same code HttpDownloader uses for a 404.
			ErrorHandler.logWarning("Resource not found " + url, e);
			result.status = 268435457;			
		}
		catch (IOException e) {
			ErrorHandler.logWarning("Connection failure " + url, e);
			result.status = 268435473;			
		}
		
		return result;
	}
}
