/*
 * Loads a feed off the main thread. It reads the stored feed from the database first and fetches
 * it through FeedManager only when none is stored and the network is up. doInBackground returns a
 * status integer, and onPostExecute uses it to call onStart for a loaded status or onError with
 * the stored error. onComplete is sent earlier, from the background thread inside loadFeed.
 */
package com.cyvotia.app292885.data;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.feed.FeedManager;
import com.cyvotia.app292885.feed.components.Feed;
import com.cyvotia.app292885.feed.loader.FeedResult;
import com.cyvotia.app292885.util.HttpUtils;

/**
 * A thread and task for loading a feed in the background.
 */

final class FeedLoadTask extends AsyncTask
{
	private FeedLoader owner;
	private Context context;
	ResultCallback callback;
	private Feed feed;
	Exception error;
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(final Object... args)
	{
		return loadFeed((String[]) args);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(final Object result)
	{
		// Worked case: 0x01000000 & 0x11000000 equals 0x01000000, so a loaded status passes, while
		// 0x10000001 keeps the 0x10000000 bit and fails.
		int statusValue = ((Integer) result).intValue();
		// 0x01000000 marks a loaded feed
		if ((statusValue & 0x11000000) == 0x01000000) {
			if (callback != null) {
				if (feed != null) {
					callback.onStart(feed, 0x01000000);
				} else {
					callback.onStart(null, 0x10000001);
				}
			}
		} else {
			// On failure nothing is delivered unless an exception was stored, either by loadFeed's
			// catch or by the listener's onError.
			if (error != null && callback != null) {
				callback.onError(error, (Integer) result);
			}
		}
	}

	public FeedLoadTask(final FeedLoader owner, final Context context, final ResultCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}
	
	private Integer loadFeed(final String... args)
	{
		// This value is kept when fetchFeed returns null.
		int statusResult = 0x10000001;
		
		try {
			FeedResult result = null;
			feed = FeedLoader.loadFeed(args[0], false);
			if (feed == null) {
				if (HttpUtils.isNetworkAvailable(context)) {
					FeedLoadListener listener = null;
					if (callback != null) {
						listener = new FeedLoadListener(this);
					}
					result = FeedManager.getInstance().fetchFeed(context, args[0], listener);
					if (result != null) {
						statusResult = result.getStatus();
					}
				} else {
					// The feed isn't stored yet and there's no network
					statusResult = 0x10001110;
				}
			} else {
				statusResult = 0x01000000;
			}
			if (callback != null) {
				if (feed != null) {
					callback.onComplete(feed, 0x01000000);
				} else {
					if (result != null) {
						feed = result.getFeed();
						if (feed != null) {
							callback.onComplete(feed, 0x01000000);
						} else {
							// If the listener stored an error, onComplete is skipped and
							// onPostExecute reports onError instead, provided the status is not a
							// loaded one.
							if (error == null) {
								callback.onComplete(null, result.getStatus());
							}
						}
					} else {
						callback.onComplete(null, statusResult);
					}
				}
			}
		} catch (Exception ex) {
			// The exception is kept for onPostExecute, and the returned status keeps whatever
			// value it last held.
			error = ex;
		}
		
		return statusResult;
	}
	

}
