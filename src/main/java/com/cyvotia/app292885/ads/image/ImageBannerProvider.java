/*
 * Supplies a fixed image banner from a drawable resource; because nothing loads, binding a
 * listener reports completion at once.
 */
package com.cyvotia.app292885.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.ads.BannerProvider;
import com.cyvotia.app292885.ads.Callback;

public final class ImageBannerProvider implements BannerProvider
{
	public final View createView(final Activity host)
	{
		ImageView view = new ImageView(host);
		view.setImageResource(R.drawable.banner);
		return view;
	}

	
	public final void bindListener(final View view, final Callback callback)
	{
		// A null callback is allowed, and onDone runs synchronously inside the bind call.
		if (callback != null) {
			callback.onDone();
		}
	}
}
