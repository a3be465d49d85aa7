/*
 * As soon as the operation starts, this callback hands off to the stored intent and closes the
 * launching activity; errors go to the error reporter and the other events are ignored.
 */
package com.cyvotia.app292885.activity;

import android.content.Intent;

import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.callback.ResultCallback;

final class IntentLaunchListener implements ResultCallback {
	
	private FeedLaunchActivity activity;
	private Intent intent;

	IntentLaunchListener(FeedLaunchActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public void onComplete(Object o, Integer id) {
	}

	public void onError(Exception e, Integer id) {
		ErrorHandler.report(e);
	}

	public void onMessage(String message) {
	}

	/**
	 * Starts the intent before finishing, and the overridePendingTransition(0, 0) call after
	 * finish suppresses the switch animation.
	 */
	public void onStart(Object o, Integer id) {
		this.activity.startActivity(this.intent);
		this.activity.finish();
		this.activity.overridePendingTransition(0, 0);
	}

}
