/*
 * Opens the full-image screen for a tapped album thumbnail. It passes the entity's image URL and
 * title as the "url" and "caption" extras.
 */
package com.cyvotia.app292885.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app292885.activity.AlbumImageActivity;
import com.cyvotia.app292885.album.ThumbnailAdapter;
import com.cyvotia.app292885.feed.components.Entity;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	private Context context = null;
	
	public AlbumItemClickListener(final Context context) {
		this.context = context;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		// The grid's adapter must be a ThumbnailAdapter, otherwise the cast throws; position
		// indexes its item list directly.
		final Entity entry = (Entity)((ThumbnailAdapter)parent.getAdapter()).getItems().get(position);
		final Intent intent = new Intent(context, AlbumImageActivity.class);
		intent.putExtra("url", entry.getImageUrl());
		intent.putExtra("caption", entry.getTitle());
		context.startActivity(intent);
	}
}
