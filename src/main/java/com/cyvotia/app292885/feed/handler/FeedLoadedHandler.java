/*
 * Binds a freshly loaded feed to a list view when an activity message reports completion. It reads
 * the URL and view ids from the message, restores the section's refresh control and hides its
 * progress indicator. It then fetches the feed from the feed service and fills the adapter. When a
 * position is set, it switches to that view on success or to the error view when no feed is held.
 */
package com.cyvotia.app292885.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.activity.BaseActivity;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.feed.FeedAdapter;
import com.cyvotia.app292885.feed.ScrollIdleListener;
import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.feed.components.Feed;
import com.cyvotia.app292885.handler.ActivityMessageHandler;

import java.util.List;

public final class FeedLoadedHandler implements ActivityMessageHandler {
	
	private ScrollIdleListener scrollListener;
	
	private FeedAdapter adapter;
	
	/**
	 * A negative position leaves the current view unswitched.
	 */
	private int position;
	
	public FeedLoadedHandler(FeedAdapter adapt, int pos) {
		adapter = adapt;
		position = pos;
	}

	@Override
	public final void onLoaded(BaseActivity activity, Message msg) {
		Bundle data = msg.getData();
		String sectionUrl = data.getString("url");
		int viewId = data.getInt("view");
		int sectionView = data.getInt("section_view");
		StatsComponent.getLogger().info("Feed [" + sectionUrl + "] loaded");
		// viewId must name an AbsListView, otherwise the cast throws.
		AbsListView parent = (AbsListView) activity.findViewById(viewId);
	
		View section = activity.findViewById(sectionView);
		
		// Looked up inside the section view and null-checked, so sections without these controls
		// are tolerated.
		View refreshImg = section.findViewById(R.id.slider_refresh);
		if(refreshImg != null) {
			refreshImg.setVisibility(View.VISIBLE);
		}
		View progress = section.findViewById(R.id.slider_progress);
		if(progress != null) {
			progress.setVisibility(View.GONE);
		}
		
		// Null when the URL has no cache entry or the entry has no parsed feed.
		Feed feed = SystemManager.getInstance().getFeeds().getFeedService().getFeed(sectionUrl);
		// A new listener is built on every call and replaces the one set before.
		scrollListener = new ScrollIdleListener(adapter);

		parent.setOnScrollListener(scrollListener);
		
		if(feed != null) {
			adapter.setFeed(feed);
			adapter.setUrl(sectionUrl);
			List<Entity> entries = feed.getEntries();
			// An empty or null entry list is only logged; the adapter still receives it.
			if(entries == null || entries.size() == 0) {
				StatsComponent.getLogger().warn("No entries for feed [" + sectionUrl + "]");
			}
			adapter.setItems(entries);
			adapter.reset();
			adapter.notifyDataSetChanged();
			// The adapter is filled, reset and notified before it is attached to the list.
			parent.setAdapter(adapter);
			if(position >= 0) {
				SystemManager.getInstance().getViewSwitcher().showView(position);
			}
		} else {
			StatsComponent.getLogger().error("No reference for feed [" + sectionUrl + "]");
			if(position >= 0) {
				SystemManager.getInstance().getViewSwitcher().showView(R.id.errorview);
			}
		}
		
	}
}
