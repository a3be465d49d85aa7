/*
 * Opens the video player screen when a link is handled, passing the entity's playable video URL as
 * the "url" extra instead of the URL it was given.
 */
package com.cyvotia.app292885.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.links.UrlHandler;

final class VideoLinkListener implements UrlHandler {
	
	private WebViewActivity activity;
	private Entity entity;
	private Context context;

	public VideoLinkListener(WebViewActivity activity, Context context, Entity entity) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	public final void handle(String url) {
		Intent launchIntent = new Intent(this.context, VideoViewActivityNew.class);
		launchIntent.putExtra("url", this.entity.getPlayableVideoUrl());
		this.activity.startActivity(launchIntent);
	}

}
