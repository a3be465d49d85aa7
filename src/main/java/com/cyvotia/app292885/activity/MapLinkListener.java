/*
 * Opens the map screen for the entity's geo point when a link is handled, taking the location from
 * the entity and not from the URL.
 */
package com.cyvotia.app292885.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.links.UrlHandler;

final class MapLinkListener implements UrlHandler {
	
	private WebViewActivity activity;
	private Entity entity;
	private Context context;

	public MapLinkListener(WebViewActivity activity, Context context, Entity entity) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	public final void handle(String url) {
		Intent launchIntent = new Intent(this.context, MapViewActivity.class);
		
		// The latitude, longitude and title travel to the map activity as the "lat", "long" and
		// "caption" extras.
		launchIntent.putExtra("lat", this.entity.getGeoPointLat());
		launchIntent.putExtra("long", this.entity.getGeoPointLong());
		launchIntent.putExtra("caption", this.entity.getTitle());
		
		this.activity.startActivity(launchIntent);
	}

}
