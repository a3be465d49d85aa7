package com.cyvotia.app292885.cache.loader;

import android.content.Context;

import com.cyvotia.app292885.cache.Cacheable;
import com.cyvotia.app292885.callback.ResultCallback;

/*
 * Base type that the QueueingCache operates on.
 */
public interface Loadable extends Cacheable {
	/**
	 * The class that loads the item may need the consumer's context and callback so that
	 * a call can be made to the result listener while loading.
	 */
	public int load(Context context, ResultCallback result);

	/**
	 * Holds the code returned by load so QueueingCache can read it later without reloading.
	 */
	public void setResult(int result);

	public int getResult();
	
	public int getAttempts();

	public void incrementAttempts();
	
	/**
	 * When true, QueueingCache drops a new request and completes its callback directly.
	 */
	public boolean isLoaded();
}
