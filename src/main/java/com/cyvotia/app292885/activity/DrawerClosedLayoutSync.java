/*
 * When the sliding drawer closes, recomputes the hit rectangle from the image view's current
 * position, so that later touch checks against that rectangle match where the view now sits after
 * the drawer moved.
 */
package com.cyvotia.app292885.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app292885.ui.CustomImageView;

final class DrawerClosedLayoutSync implements SlidingDrawer.OnDrawerCloseListener {
	
	private MainActivity activity;
	private CustomImageView view;
	private Rect bounds;

	DrawerClosedLayoutSync(MainActivity activity, CustomImageView view, Rect bounds) {
		this.activity = activity;
		this.view = view;
		this.bounds = bounds;
	}

	public final void onDrawerClosed() {
		MainActivity.computeHitRect(this.view, this.bounds);
	}

}
