/*
 * Recomputes the hit rectangle from the custom image view each time its layout changes, so the
 * rectangle stays aligned with the view after it resizes or moves.
 */
package com.cyvotia.app292885.activity;

import android.graphics.Rect;

import com.cyvotia.app292885.ui.CustomImageView;

final class ImageLayoutSync implements CustomImageView.OnLayoutListener {
	
	private MainActivity activity;
	private CustomImageView view;
	private Rect bounds;

	ImageLayoutSync(MainActivity activity, CustomImageView view, Rect bounds) {
		this.activity = activity;
		this.view = view;
		this.bounds = bounds;
	}

	public final void onLayoutChanged() {
		MainActivity.computeHitRect(this.view, this.bounds);
	}

}
