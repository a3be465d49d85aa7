/*
 * Ad providers build a banner view for an activity, then report completion through a callback.
 */
package com.cyvotia.app292885.ads;

import android.app.Activity;
import android.view.View;

/**
 * An ad network provider.
 */

public interface BannerProvider
{	
	View createView(Activity host);
	void bindListener(View view, Callback callback);	
}
