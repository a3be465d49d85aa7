package com.cyvotia.app292885.ads;

/**
 * A callback used to notify when a process completes.
 */

public interface Callback
{
	/**
	 * Called once the provider has finished binding.
	 */
	void onDone();
}
