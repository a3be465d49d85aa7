package com.cyvotia.app292885.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app292885.ads.Callback;

final class AdLoadedListener implements Callback {

    private PhoneGapTabActivity activity;
    private LinearLayout layout;

    AdLoadedListener(PhoneGapTabActivity activity, LinearLayout layout) {
       this.activity = activity;
       this.layout = layout;
    }

    @Override
    public final void onDone() {
        // Reads adView when the callback fires, so the field must be set before bindListener; the layout
        // appears only after.
        layout.addView(activity.adView);
        layout.setVisibility(View.VISIBLE);
    }
}
