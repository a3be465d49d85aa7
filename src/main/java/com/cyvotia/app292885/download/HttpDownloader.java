/*
 * Fetches a URL with the Apache HTTP client and hands the open response body to BaseDownloader's
 * copy loop. setup builds the connection manager and parameters and must run before fetch. fetch
 * creates a client over them for each request, routes it through the system proxy when one is set,
 * and maps the HTTP status or the exception to a result code. teardown shuts the manager down, and
 * because the manager is static this affects every instance.
 */
package com.cyvotia.app292885.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.util.Strings;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.callback.StringCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends BaseDownloader {
	/**
	 * Static, so all instances share one pool; each setup call replaces it, and fetch uses
	 * whichever manager was set last.
	 */
	private static ThreadSafeClientConnManager connectionManager;
	private HttpParams httpParams;

	public HttpDownloader(Context ctx) {
		super(ctx);
	}
	
	@Override
	public final void setup(Context context) {
		httpParams = new BasicHttpParams();
		httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		int connectionTimeout = SystemManager.getInstance().getCache().getConfigProvider().getInt("net.connection.timeout", 10 * 1000);
		int dataTimeout = SystemManager.getInstance().getCache().getConfigProvider().getInt("net.data.timeout", 10 * 1000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// The feed scheme is handled as plain HTTP on port 80.
		schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		connectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

		// fetch hands this same params object to each client, so the timeouts apply to every
		// request even though they are set after the manager is built.
		HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, dataTimeout);
	}
	
	@Override
	public final void teardown(Context context) {
		if (connectionManager != null) {
			connectionManager.shutdown();
		}
	}

	@Override
	public final DownloadResult fetch(String url, StringCallback messageCallback) {
		DownloadResult result = new DownloadResult();
		
		try
		{
			HttpClient httpClient = new DefaultHttpClient(connectionManager, httpParams);
			
			// With no proxy host set, requests go out directly.
			if (!Strings.isBlank(Proxy.getDefaultHost())) {
				HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
				StatsComponent.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			
			HttpGet request = new HttpGet(url);
			if (messageCallback != null) {
				messageCallback.onMessage(context.getString(R.string.net_connecting));
			}
			
			StatsComponent.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
			request.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
			HttpResponse httpResponse = httpClient.execute(request);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			
			StatsComponent.getLogger().debug("Got http response [" + statusCode + "]");
			if (statusCode == HttpStatus.SC_OK) {
				// An unknown length comes back as -1 and passes this check; the copy loop then
				// enforces maxBytes while reading.
				long contentLength = httpResponse.getEntity().getContentLength();
				if (contentLength > getMaxBytes()) {
					result.status = 268439568;				
				} else {
					result.status = 16777217;
					result.contentLength = contentLength;
					result.stream = httpResponse.getEntity().getContent();
				}
			} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
				result.status = 268435457;
			} else {
				result.status = 268435712;
			}
			// With no stream handed on, nobody reads the response, so its connection is released
			// to the pool here.
			if (result.stream == null) {
				request.abort();
			}
		}
		catch (OutOfMemoryError e) {
			// Caught so that a body too large for memory yields a result code instead of an error.
			// CompositeDownloader does not retry with its fallback for this code or for the
			// size-limit code.
			result.status = 268435472;
			ErrorHandler.logWarning("Out of memory loading image from " + url, e);			
		}
		catch (MalformedURLException e) {
			ErrorHandler.logWarning("Invalid URL " + url, e);
			result.status = 268439553;
		}
		catch (ConnectTimeoutException e) {
			// ConnectTimeoutException is an IOException, so this catch has to stay ahead of the
			// general one below.
			ErrorHandler.logWarning("Connection timeout " + url, e);
			result.status = 268439552;			
		}
		catch (FileNotFoundException e) {
			ErrorHandler.logWarning("Resource not found " + url, e);
			result.status = 268435457;			
		}
		catch (IOException e) {
			// Any other I/O failure lands here, including a socket timeout while executing.
			ErrorHandler.logWarning("Connection failure " + url, e);
			result.status = 268435473;			
		}
		
		// Unchecked exceptions other than OutOfMemoryError are not caught and reach the caller.
		return result;
	}
}
