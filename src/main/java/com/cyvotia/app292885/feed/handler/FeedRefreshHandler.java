/*
 * Redraws the adapter's rows on a refresh message while the adapter is enabled, and pauses the
 * adapter otherwise.
 */
package com.cyvotia.app292885.feed.handler;

import android.os.Message;

import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.feed.FeedAdapter;
import com.cyvotia.app292885.handler.ActivityMessageHandler;

public final class FeedRefreshHandler implements ActivityMessageHandler {

	private FeedAdapter adapter;
	
	public FeedRefreshHandler(FeedAdapter adapt) {
		adapter = adapt;
	}
	@Override
	public final void onLoaded(BaseActivity activity, Message msg) {
		if(adapter.isEnabled()) {
			adapter.notifyDataSetChanged();
		}
		else{
			adapter.pause();
		}
	}

}
