/*
 * Callback for the web entry screen's ads: when the ad component reports it is done, it puts the
 * activity's ad view into the given layout and makes that layout visible.
 */
package com.cyvotia.app292885.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app292885.ads.Callback;

final class AdViewCallback implements Callback {
    private WebViewActivity activity;
    private LinearLayout ad;

    AdViewCallback(WebViewActivity activity, LinearLayout ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public final void onDone() {
        ad.addView(activity.adView);
        ad.setVisibility(View.VISIBLE);
    }
}
