/*
 * A result callback that posts message 10004 to the handler when its context is a BaseActivity,
 * and passes errors to the error reporter. Start and message events are ignored.
 */
package com.cyvotia.app292885.image.callback;

import android.content.Context;

import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.error.ErrorHandler;

public final class ImageProviderCallback implements ResultCallback {
	private Context context;
	
	@Override
	public final void onComplete(final Object item, final Integer status) {
		// If the context is not a BaseActivity, completion goes unreported, and the item and
		// status are never passed on.
		if (context instanceof BaseActivity) {
			((BaseActivity)context).getHandler().sendEmptyMessage(10004);
		}
	}


	@Override
	public final void onMessage(final String message) {
	}


	@Override
	public final void onStart(final Object item, final Integer status) {
	}


	@Override
	public final void onError(final Exception ex, final Integer status) {
		ErrorHandler.report(ex);
	}


	public ImageProviderCallback(final Context context) {
		this.context = context;
	}

	
}
