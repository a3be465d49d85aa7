/*
 * Status record for a feed load that also carries the Feed parsed from the stream.
 */
package com.cyvotia.app292885.feed.loader;

import com.cyvotia.app292885.cache3.BaseStatus;
import com.cyvotia.app292885.feed.components.Feed;

public final class FeedResult extends BaseStatus {
	private Feed feed;

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

}
