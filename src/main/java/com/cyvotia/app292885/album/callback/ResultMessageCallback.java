/*
 * A result callback that posts message 10005 to the handler when its context is a BaseActivity,
 * and passes errors to the error reporter. Start and message events are ignored.
 */
package com.cyvotia.app292885.album.callback;

import android.content.Context;

import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.error.ErrorHandler;

public final class ResultMessageCallback implements ResultCallback {
	private Context context;

	@Override
	public final void onComplete(final Object item, final Integer status) {
		// If the context is any other kind, it has no handler to post to, so completion is dropped
		// without any signal.
		if (context instanceof BaseActivity) {
			((BaseActivity)context).getHandler().sendEmptyMessage(10005);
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

	public ResultMessageCallback(final Context context) {
		this.context = context;
	}
	
}
