package com.cyvotia.app292885.cache.remote;

import android.content.Context;

import com.cyvotia.app292885.util.DigestUtil;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.cache.loader.Loadable;
import com.cyvotia.app292885.cache.store.AndroidCachePersistable;
import com.cyvotia.app292885.components.ConnectionState;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.cache3.Source;
import com.cyvotia.app292885.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote implementation of Cacheable loads data from a remote source using a url.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, Source {
	protected String url;
	/**
	 * Initial code before any load. toMap persists it and fromMap restores it.
	 */
	private int result = 17895697;
	private int attempts = 0;

	private long lastLoadedTime = -1;

	@Override
	public final Comparable getKey() {
		// Both the cache key and the file name derive from the url.
		return url;
	}

	@Override
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public final int getResult() {
		return result;
	}

	@Override
	public final void setResult(int result) {
		this.result = result;
	}

	/**
	 * Returns the cacheable's file name, derived from its url.
	 */
	@Override
	public final String getFileName() {
		// The MD5 hex of the url, so the name contains only hex digits and no path separators.
		return DigestUtil.md5Hex(url);
	}

	@Override
	public final void fromMap(Map values) {
		// Keys must match those written by toMap. A missing result or time makes parseInt or
		// parseLong throw.
		result = Integer.parseInt((String)values.get("result"));
		lastLoadedTime = Long.parseLong((String)values.get("lastTimeLoadedFromProvider"));
		url = (String)values.get("url");
	}

	@Override
	public final Map toMap() {
		Map<String, String> values = new HashMap();
		values.put("result", String.valueOf(result));
		values.put("url", url);
		// Stays -1 until a provider load passes the mask check.
		values.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadedTime));
		return values;
	}

	/**
	 * Checks the cache first.  Depending on that result the item is loaded from the provider
	 * when connected, and the load time is recorded if that load succeeds.
	 */
	@Override
	public final int load(Context context, ResultCallback callback) {
		// check the cache
		int cacheResult = this.checkCache(context);

		// Only the bits under mask 0x11000000 decide the path. A match with 268435456 goes to the
		// provider, and the load time is kept only for results matching 16777216.
		if((cacheResult & 0x11000000) == 268435456) {
			cacheResult = loadIfConnected(context, callback);
			if((cacheResult & 0x11000000) == 16777216) {
				lastLoadedTime = System.currentTimeMillis();
			}
		}
		// cached data has expired, force a reload from the provider
		else if(cacheResult == 256) {
			StatsComponent.getLogger().info(this.url+" has expired, force load from provider...");

			int loadResult = loadIfConnected(context, callback);
			if((loadResult & 0x11000000) == 16777216) {
				//if it loads fine, record it this time
				lastLoadedTime = System.currentTimeMillis();
				cacheResult = loadResult;
			}
		}
		return cacheResult;
	}

	private int loadIfConnected(Context context, ResultCallback callback) {
		int ret;
		// Without a connection no fetch is attempted and a fixed code is returned.
		if(SystemManager.getInstance().getConnectivity().getConnectionState().equals(ConnectionState.CONNECTED)) {
			ret = fetch(context, callback);
		}
		else {
			// not connected
			ret = 268439824;
		}
		return ret;

	}

	/**
	 * Does not read any persisted fields; always reports success.
	 */
	@Override
	public final boolean load(Context context) {
		// Overrides FilePersistable.load, so no file is read. AndroidCachePersistable.tryLoad calls
		// this and therefore always gets true.
		return true;
	}

	@Override
	public final int getAttempts() {
		return this.attempts;
	}

	@Override
	public final void incrementAttempts() {
		// Not reset by a successful load and not persisted by toMap.
		attempts++;
	}

	protected abstract int checkCache(Context context);

	/**
	 * Subclasses give an implementation of how to load the remote item into memory as a member of
	 * this object.
	 */
	protected abstract int fetch(Context context, ResultCallback callback);

}
