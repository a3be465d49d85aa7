/*
 * Concrete feed row adapter that inflates the feed_entry layout and fills title, summary, author,
 * publication date and the video, audio and location indicators from each Entity. bindViews runs
 * once per new row to look up the child views and apply the configured colours. bindEntity runs on
 * every getView call, so each view it touches is set for both the present and the absent case,
 * which clears state left by a recycled row.
 */
package com.cyvotia.app292885.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.util.DateFormats;
import com.cyvotia.app292885.util.Strings;
import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.image.callback.ImageProviderCallback;
import com.cyvotia.app292885.config.AppConfig;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.ui.ViewHolder;

public final class FeedEntryAdapter extends FeedAdapter {

	@Override
	public final View createView(LayoutInflater inflater) {
		// Inflated without a parent view, so nothing is attached here; the list attaches the
		// returned row.
		return inflater.inflate(R.layout.feed_entry, null);
	}

	@Override
	public final void bindViews(final View vi, final ViewHolder holder) {
		holder.container = (ViewGroup) vi.findViewById(R.id.list_row);
		holder.title = (TextView) vi.findViewById(R.id.entryTitle);
		holder.description = (TextView) vi.findViewById(R.id.entryDescription);
		holder.author = (TextView) vi.findViewById(R.id.authorName);
		holder.pubDate = (TextView) vi.findViewById(R.id.pubDate);
		holder.audioIcon = (ImageView) vi.findViewById(R.id.entryAudioIcon);
		holder.geoIcon = (ImageView) vi.findViewById(R.id.entryGeoIcon);
		holder.movieIcon = (ImageView) vi.findViewById(R.id.entryMovieIcon);
		
		SystemManager sm = SystemManager.getInstance();
		
		// Colours come from the cached app config when the row is created; bindEntity sets the
		// title and description colours again on every bind, so later config values still reach
		// recycled rows.
		holder.description.setTextColor(sm.getCache().getConfig().getHeaderStyle().getRowDescriptionColor());
		holder.title.setTextColor(sm.getCache().getConfig().getHeaderStyle().getRowTitleColor());
		holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
	}

	@Override
	public final void bindEntity(final ViewHolder holder,
			final Entity entity) {

		final String audioUrl = entity.getPlayableAudioUrl();
		final String videoUrl = entity.getPlayableVideoUrl();
		final String lat = entity.getGeoPointLat();
		
		AppConfig appConfig = SystemManager.getInstance().getCache().getConfig();
		
		// Each holder view is null-checked because findViewById yields null when the layout lacks
		// that id. Each indicator is shown only when its value is non-empty, and set to GONE
		// otherwise.
		if (holder.movieIcon != null)
			if (!Strings.isNullString(videoUrl))
				holder.movieIcon.setVisibility(View.VISIBLE);
			else
				holder.movieIcon.setVisibility(View.GONE);
		
		if (holder.audioIcon != null)
			if (!Strings.isNullString(audioUrl))
				holder.audioIcon.setVisibility(View.VISIBLE);
			else
				holder.audioIcon.setVisibility(View.GONE);
		
		// The location marker depends on the latitude alone.
		if (holder.geoIcon != null)
			if (!Strings.isNullString(lat))
				holder.geoIcon.setVisibility(View.VISIBLE);
			else
				holder.geoIcon.setVisibility(View.GONE);
		
		if (holder.title != null) {
			holder.title.setText(entity.getTitle());
			holder.title.setTextColor(appConfig.getHeaderStyle().getRowTitleColor());
		}

		if (holder.description != null) {
			holder.description.setText(entity.getSummary());
			holder.description.setTextColor(appConfig.getHeaderStyle().getRowDescriptionColor());
		}

		// The author uses the row title colour and collapses with GONE when the name is empty, so
		// the row keeps no space for it.
		if (holder.author != null) {
			if (!Strings.isNullString(entity.getAuthorName())) {
				holder.author.setVisibility(View.VISIBLE);
				holder.author.setTextColor(appConfig.getHeaderStyle().getRowTitleColor());
				holder.author.setText(entity.getAuthorName());
			}
			else
				holder.author.setVisibility(View.GONE);
		}

		// The date is formatted with the shared DATE_TIME_FORMAT; a null date hides the field.
		if (holder.pubDate != null)  {
			if (entity.getPubdate() != null) {
				holder.pubDate.setVisibility(View.VISIBLE);
				holder.pubDate.setText( DateFormats.DATE_TIME_FORMAT.format(entity.getPubdate()));
			}
			else
				holder.pubDate.setVisibility(View.GONE);
		}
	}

	@Override
	public final ImageView findIconView(View vi) {
		return (ImageView) vi.findViewById(R.id.entryIcon);
	}

	/**
	 * The image callback is passed up as the ResultCallback that FeedAdapter hands to every image
	 * cache load.
	 */
	public FeedEntryAdapter(Context context, ImageProviderCallback listener) {
		super(context, listener);
	}

}
