/*
 * Relays a feed fetch's events back to the FeedLoadTask that created it. Messages go straight to
 * the task's callback, and an error is stored in the task's error field for onPostExecute to
 * report. Start and complete events do nothing here, since the task itself reports start and
 * completion to its callback.
 */
package com.cyvotia.app292885.data;

import com.cyvotia.app292885.callback.ResultCallback;

final class FeedLoadListener implements ResultCallback
{
	private FeedLoadTask owner;

	FeedLoadListener(final FeedLoadTask owner)
	{
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app292885.callback.ResultCallback#onStart(java.lang.Object, java.lang.Integer)
	 */
	@Override
	public final void onStart(final Object entity, final Integer result)
	{
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app292885.callback.ResultCallback#onComplete(java.lang.Object, java.lang.Integer)
	 */
	@Override
	public final void onComplete(final Object entity, final Integer status)
	{
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app292885.callback.ResultCallback#onMessage(java.lang.String)
	 */
	@Override
	public final void onMessage(final String message)
	{
		// owner.callback is not null here, because the task creates this listener only when it has
		// a callback.
		owner.callback.onMessage(message);
	}
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app292885.callback.ResultCallback#onError(java.lang.Exception, java.lang.Integer)
	 */
	@Override
	public final void onError(final Exception e, final Integer status)
	{
		owner.error = e;
	}
	
}
