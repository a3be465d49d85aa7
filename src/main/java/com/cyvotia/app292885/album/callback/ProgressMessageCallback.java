/*
 * A result callback that, on completion, posts the bare message code 10002 to the activity's
 * handler and passes errors to the error reporter. Start and message events are ignored.
 */
package com.cyvotia.app292885.album.callback;

import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.error.ErrorHandler;

public final class ProgressMessageCallback implements ResultCallback {
	private BaseActivity activity;
	
	@Override
	public final void onComplete(final Object item, final Integer status) {
		// Neither the completed item nor the status reaches the handler, only the message code.
		activity.getHandler().sendEmptyMessage(10002);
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

	public ProgressMessageCallback(final BaseActivity activity) {
		this.activity = activity;
	}
}
