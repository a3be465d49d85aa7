/*
 * When loading starts, this callback sends message 10001 to the splash handler unless the timeout
 * has already fired; errors are reported and other events are ignored.
 */
package com.cyvotia.app292885.activity;

import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.callback.ResultCallback;

final class SplashTimeoutListener implements ResultCallback {
	
	private SplashActivity activity;
	/**
	 * SplashWaitThread sets this once the splash times out, after which onStart stops posting its
	 * message.
	 */
	boolean done;

	SplashTimeoutListener(SplashActivity activity) {
    	this.activity = activity;
    	this.done = false;
	}

	public final void onStart(Object result, Integer id) {
        if (!this.done) {
        	this.activity.getHandler().sendEmptyMessage(10001);
        } 
    }

	public final void onComplete(Object o, Integer id) {
	}
	
	public final void onMessage(String message) {
	}

	public final void onError(Exception e, Integer id) {
		ErrorHandler.report(e);
	}
}
