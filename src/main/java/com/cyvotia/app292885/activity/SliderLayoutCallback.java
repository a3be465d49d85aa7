/*
 * Once the ad is done, adds the activity's ad view to the given layout, shows that layout, and
 * pushes the feed content up by the ad's height.
 */
package com.cyvotia.app292885.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.util.Dimens;
import com.cyvotia.app292885.ads.Callback;

final class SliderLayoutCallback implements Callback {
	
	private MainActivity activity;
	private LinearLayout layout;

	SliderLayoutCallback(MainActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}
	
	public final void onDone() {			
		this.layout.addView(this.activity.adView);
		this.layout.setVisibility(View.VISIBLE);
		
		// The ad height is 50 dp, converted to pixels for use as a layout margin.
		int adSize = Dimens.dpToPx(50);
		
		// adjust bottom margins for feed view
		ViewGroup feedList = (ViewGroup)activity.findViewById(R.id.main_content_flipper);
		FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams)feedList.getLayoutParams();
		// Adds to the existing margin instead of replacing it, so each call grows the bottom
		// margin by another 50 dp.
		listParams.bottomMargin += adSize;
		feedList.setLayoutParams(listParams);
	}
}
