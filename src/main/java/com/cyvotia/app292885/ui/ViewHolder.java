/*
 * Public fields with no logic. Whoever builds a row assigns the views once, and entity holds the
 * feed entry the row currently shows.
 */
package com.cyvotia.app292885.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app292885.feed.components.Entity;

/**
 * The views of one list row, kept as the row's tag so recycled rows skip the lookups.
 */
public final class ViewHolder {
	public ImageView icon;
	public TextView text;
	public Entity entity;
	public ViewGroup container;
	public TextView title;
	public TextView description;
	public TextView author;
	public TextView pubDate;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public ImageView movieIcon;
}
