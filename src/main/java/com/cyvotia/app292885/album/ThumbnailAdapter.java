/*
 * Builds list cells that are bare ImageViews sized from the configured thumbnail width and height,
 * scaled by screen density. The cell itself is handed back as the icon view, and both bind methods
 * leave it untouched.
 */
package com.cyvotia.app292885.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.album.callback.ResultMessageCallback;
import com.cyvotia.app292885.feed.FeedAdapter;
import com.cyvotia.app292885.feed.components.Entity;
import com.cyvotia.app292885.ui.ViewHolder;

public final class ThumbnailAdapter extends FeedAdapter {

	private int thumbWidth;
	private int thumbHeight;


	public ThumbnailAdapter(final Context context, final ResultMessageCallback callback) {
		super(context, callback);
		thumbWidth = SystemManager.getInstance().getCache().getConfigProvider().getInt("image.thumbnail.width", 64);
		thumbHeight = SystemManager.getInstance().getCache().getConfigProvider().getInt("image.thumbnail.height", 64);

		// scale the thumbnail size to the screen density
		final float density = SystemManager.getInstance().getDisplay().getMetrics().density;
		// The compound multiply on an int truncates the float product, so the default 64 becomes
		// 96 at density 1.5 and 85 at density 1.33.
		thumbWidth *= density;
		thumbHeight *= density;
	}
	@Override
	public final View createView(final LayoutInflater inflater) {
		final ImageView view = new ImageView(context);
		// The size is fixed in pixels at construction, while the padding below is a raw 5 pixels
		// that is not scaled by density.
		view.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setPadding(5, 5, 5, 5);

		return view;
	}

	@Override
	public final void bindViews(final View convertView, final ViewHolder holder) {
	}


	@Override
	public final void bindEntity(final ViewHolder holder, final Entity entity) {
	}

	@Override
	public final ImageView findIconView(final View convertView) {
		// The cast holds because createView returns the ImageView itself as the whole cell.
		return (ImageView) convertView;
	}
}
