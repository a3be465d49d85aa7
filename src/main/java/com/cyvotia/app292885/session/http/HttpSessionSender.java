/*
 * Reports a session with a GET request to a URL that buildUrl builds from the cached config,
 * carrying the device id, app id, build id and a hashed key. buildUrl must run before send. If
 * sessions are disabled in config or no host is set, buildUrl disables the sender, and send then
 * returns true without any request.
 */
package com.cyvotia.app292885.session.http;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.util.Md5;
import com.cyvotia.app292885.util.Strings;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.config.AppConfig;
import com.cyvotia.app292885.session.SessionSender;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class HttpSessionSender implements SessionSender
{
	private String url;
	private boolean enabled = true;
	
	public final void buildUrl()
	{
		AppConfig appConfig = SystemManager.getInstance().getCache().getConfig();
		
		if(SystemManager.getInstance().getCache().getConfigProvider().getBoolean("session.enabled") && ! Strings.isNullString(appConfig.getHost()))
		{
	        String udid = appConfig.getDeviceId();
	        int appId = appConfig.getAppPk();
	        String buildId = appConfig.getBuildPk();
	        // The k parameter is the upper-cased MD5 of the salt string, the device id and the app
	        // id, joined in that order.
	        String k = Md5.md5("SESSION_SALT_PLACEHOLDER" + udid + appId).toUpperCase();
	        
	        url = appConfig.getHost()
	                + SystemManager.getInstance().getCache().getConfigProvider().getPropertyOrDefault("session.url.root", "/analytics/log_application_download")
	                + "?udid=" + udid + "&app=" + appId + "&build=" + buildId + "&k=" + k;
		}
		else
		{
			enabled = false;
		}
	}
	
	@Override
	public final boolean send()
	{
		if(enabled)
		{
			DefaultHttpClient httpClient = null;
			try
			{
				httpClient = new DefaultHttpClient();
				
		        Integer responseCode;
		        
		        String calling = "Calling session api [" + url + "]";
		        StatsComponent.getLogger().debug(calling);
		        
		        HttpGet httpGet = new HttpGet(url);
		        responseCode = httpClient.execute(httpGet).getStatusLine().getStatusCode();
		        
		        // Only status 200 counts as success. Any other status logs a warning and returns
		        // false.
		        if(responseCode.intValue() == HttpStatus.SC_OK)
		        {
		        	return true;
		        }
		        StatsComponent.getLogger().warn("Session api responded with [" + responseCode + "].  Session will be queued");
		        return false;
			}
			catch(IOException e)
			{
				// Rethrows the IOException unchecked, so it escapes send even though the interface
				// declares no checked exceptions.
				throw rethrow(e);
			}
			finally
			{
				// Shuts down the client's connection manager after both a response and an
				// exception.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return true;
	}
	
	// lets the checked exception from the request pass through send() unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
