/*
 * Supplies list rows for feed entries: subclasses create a row layout, wire its child views into a
 * ViewHolder and fill them from an Entity, while getView handles row recycling and the entry's
 * icon. The icon comes from the shared image cache, keyed by the thumbnail URL or, failing that,
 * the full image URL. A missing or too small image starts one asynchronous load per URL, reported
 * to the callback given at construction. The imageRequested set limits those loads, and reset
 * clears it so every URL can be requested again.
 */
package com.cyvotia.app292885.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.util.Size;
import com.cyvotia.app292885.util.Strings;
import com.cyvotia.app292885.cache.ResultMessages;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.feed.components.Feed;
import com.cyvotia.app292885.callback.ResultCallback;
import com.cyvotia.app292885.image.cache.ImageCacheRef;
import com.cyvotia.app292885.ui.ViewHolder;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FeedAdapter extends BaseAdapter {
	private List items;
	private ResultCallback listener;
	protected Context context;
	private boolean enabled   = true;
	private boolean paused    = false;
	/**
	 * URLs already handed to the image cache for loading. A URL stays here until reset runs or its
	 * cached drawable turns out to be recycled, so repeated getView calls for one URL do not start
	 * new loads.
	 */
	private Set imageRequested = null;
	private LayoutInflater inflater;
	private String url;
	private Feed feed;
	
	public final synchronized boolean isEnabled() {
		return enabled;
	}

	protected final synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final synchronized void pause() {
		this.paused = true;
	}

	public final synchronized void resume() {
		this.paused = false;
	}

	public final boolean isPaused() {
		return paused;
	}

	public abstract View createView(LayoutInflater inflater);

	public abstract void bindViews(View rowView, ViewHolder holder);

	public abstract void bindEntity(ViewHolder holder, Entity entity);

	public abstract ImageView findIconView(View rowView);

	public FeedAdapter(Context context, ResultCallback listener) {
		inflater = LayoutInflater.from(context);
		this.listener = listener;
		imageRequested = new TreeSet();
		this.context = context;
	}

	public final List getItems() {
		return items;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	/**
	 * A null list counts as empty, so the list asks for no rows; getView relies on this and reads
	 * items without a null check.
	 */
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items == null ? null : (Entity) items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public final void reset() {
		StatsComponent.getLogger().debug("Adapter reset");
		if (imageRequested != null)
			imageRequested.clear();
	}

	/**
	 * Recycled rows reuse the ViewHolder stored as the view's tag. Only new rows go through
	 * createView, bindViews and findIconView, in that order, and the icon must be found before it
	 * can be hidden.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder h;
		Entity entity = (Entity) items.get(position);

		if (convertView == null) {
			vi = createView(inflater);
			h = new ViewHolder();
			bindViews(vi, h);
			h.icon = findIconView(vi);
			h.icon.setVisibility(View.GONE);
			vi.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		h.entity = entity;
		// A failure while binding the entity is reported but not rethrown, so the icon is still
		// set and the row is still returned.
		try {
			bindEntity(h, entity);
		} catch (Exception e) {
			ErrorHandler.report(e);
		}
		
		String thumb = entity.getThumbnailUrl();
		if (Strings.isNullString(thumb))
			thumb = entity.getImageUrl();
		if (!Strings.isNullString(thumb)) {
			StatsComponent.getLogger().info("Feed entry has image ["+thumb+"]");
			ImageCacheRef cache = (ImageCacheRef)SystemManager.getInstance().getMedia().getImageCache().get(thumb);
			boolean hasImage = false;
			if (cache != null && cache.getDrawable() != null) {
				// a recycled drawable means the image has to be requested again
				if (cache.getDrawable().isRecycled())
					imageRequested.remove(thumb);
				else
					hasImage = true;
			}

			if (hasImage) {
				Size stats = cache.getStats();
				// The image counts only if width plus height reaches 100. A 40 by 50 image sums to
				// 90, is logged as too small and is then handled like a missing one, so it is
				// requested once if its URL is not yet in imageRequested.
				if ( !(hasImage = ((stats.width + stats.height) >= 100)) )
					StatsComponent.getLogger().info("image is too small ["+(stats.width + stats.height)+"], ");
			}

			// The icon is cleared and hidden first, so a recycled row never keeps the previous
			// entry's picture while a load is pending.
			h.icon.setImageBitmap(null);
			h.icon.setVisibility(View.GONE);
			if (hasImage) {
				h.icon.setImageDrawable(cache.getDrawable());
				h.icon.setVisibility(View.VISIBLE);
			}
			else if (cache != null && !imageRequested.contains(thumb)) {
				StatsComponent.getLogger().info("No image for ["+thumb+"], last result was ["+ResultMessages.getCodeName(cache.getResult())+"]. Requesting...");
				// Marking the URL before calling load keeps later getView calls for the same URL
				// from queuing a second request.
				imageRequested.add(thumb);
				SystemManager.getInstance().getMedia().getImageCache().load(thumb, listener);
			}
			else if (cache == null)
				StatsComponent.getLogger().error("No cache record for ["+thumb+"].  This should not happen. Check the cache factory for this type.");
		} else {
			StatsComponent.getLogger().info("Feed entry has NO image");
			h.icon.setImageBitmap(null);
			h.icon.setVisibility(View.GONE);
		}

		return vi;
	}

	public final Feed getFeed() {
		return this.feed;
	}
	
	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final String getUrl() {
		return this.url;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
}
