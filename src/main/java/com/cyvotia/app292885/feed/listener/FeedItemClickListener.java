/*
 * Opens the web view screen when a feed row is tapped. It passes the feed's own address as "url"
 * and, when one is present, the tapped entry's link as "entry_url".
 */
package com.cyvotia.app292885.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app292885.activity.WebViewActivity;
import com.cyvotia.app292885.feed.FeedEntryAdapter;
import com.cyvotia.app292885.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {
	private Context context = null;

	public FeedItemClickListener(final Context context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		final FeedEntryAdapter adapter = ((FeedEntryAdapter)parent.getAdapter());
		final Intent intent = new Intent(context, WebViewActivity.class);
		// This url comes from the adapter, so it is the same for every row.
		intent.putExtra("url", adapter.getUrl());
		final Entity entry = adapter.getFeed().get(position);
		// A null entry at this position still starts the activity, just without an entry_url
		// extra.
		if (entry != null) {
			intent.putExtra("entry_url", entry.getUrl());
		}
		context.startActivity(intent);
	}
}
