/*
 * Carries one load job through the queue: the Loadable to load, the callback to report to, and the
 * Context handed to its load method, all read back by LoadTask.
 */
package com.cyvotia.app292885.cache.loader;

import android.content.Context;

import com.cyvotia.app292885.callback.ResultCallback;

public final class LoadRequest {
	private ResultCallback listener;
	private Loadable loadable;
	private Context context;
	
	public LoadRequest(Loadable loadable, ResultCallback listener, Context context) {
		this();
		this.listener = listener;
		this.loadable = loadable;
		this.context = context;
	}
	
	public LoadRequest() {}

	public final ResultCallback getListener() {
		return listener;
	}

	public final Loadable getLoadable() {
		return loadable;
	}

	public final Context getContext() {
		return context;
	}
}
