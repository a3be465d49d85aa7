/*
 * Back button on the video screen: it acts like the system back key, but only while the playback
 * controls are shown.
 */
package com.cyvotia.app292885.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener {
    private VideoViewActivityNew activity;

    VideoBackClickListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.controlsVisible) {
            activity.onBackPressed();
        }
    }
}
