/*
 * Static helpers. The connectivity and airplane-mode checks read system services and settings
 * through a Context, and isSuccessStatusCode sorts HTTP status codes.
 * newAnySslCertificateHttpClient builds an Apache DefaultHttpClient whose https scheme on port 443
 * uses TlsSocketFactory.
 */
package com.cyvotia.app292885.util;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cyvotia.app292885.error.ErrorHandler;

/**
 * Network state checks and HTTP client helpers.
 */
public final class HttpUtils {

	/**
	 * True when there is an active network and it is connected.
	 */
	public static final boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, for example with every radio off.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when the airplane-mode setting is on.
	 */
	public static final boolean isAirplaneMode(Context context) {
		// A missing setting defaults to 0, which counts as off.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * True for the 2xx status codes.
	 */
	public static final boolean isSuccessStatusCode(int statusCode) {
		// Example: 204 is a success, while 199 and 304 are not.
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * A client whose https connections use TlsSocketFactory. If that factory cannot be built the
	 * failure is reported and the client keeps the default https scheme.
	 */
	public static final HttpClient newAnySslCertificateHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// A key store of the platform's default type, which load(null, null) sets up with no
			// entries.
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			// Registering under the same name replaces the client's default https scheme.
			client.getConnectionManager().getSchemeRegistry().register(
					new Scheme("https", new TlsSocketFactory(trustStore), 443));
		} catch (Exception e) {
			// The exception is reported, not rethrown, and the client is still returned.
			ErrorHandler.report(e);
		}
		return client;
	}
}
