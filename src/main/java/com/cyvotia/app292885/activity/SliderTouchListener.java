package com.cyvotia.app292885.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app292885.components.StatsComponent;

/**
 * On touch-down, checks whether the raw screen position falls inside the refresh rectangle; if it
 * does, it refreshes the feed and consumes the event.
 */
final class SliderTouchListener implements View.OnTouchListener {
		
	private MainActivity activity;
	private Rect bounds;

	SliderTouchListener(MainActivity activity, Rect bounds) {
		this.activity = activity;
		this.bounds = bounds;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (StatsComponent.getLogger().isDebugEnabled()) {
				StatsComponent.getLogger().debug("Slider touch at [" + (int)event.getRawX() + "," + (int)event.getRawY() + "]");
			}
			
			// Raw coordinates are relative to the screen. For example, a touch at (120, 40) inside
			// bounds (100,20)-(200,80) triggers a refresh.
			if (this.bounds.contains((int)event.getRawX(), (int)event.getRawY())) {
				if (StatsComponent.getLogger().isDebugEnabled()) {
					StatsComponent.getLogger().debug("Refresh touched");
				}
				
				this.activity.refreshFeed();
				
				return true;
			}
		}
		
		// Events other than touch-down, and touches outside the rectangle, return false so the
		// slider can still handle them.
		return false;
	}
	
}
