/*
 * Toggles video playback from the play/pause button and keeps the icon in step: pausing shows the
 * play icon, and starting shows the pause icon.
 */
package com.cyvotia.app292885.activity;

import android.view.View;

import com.cyvotia.app292885.R;

final class VideoPlayPauseListener implements View.OnClickListener {
    private VideoViewActivityNew activity;

    VideoPlayPauseListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Taps do nothing while the controls are hidden or before the video is ready.
        if (activity.controlsVisible) {
            if (activity.videoReady) {
                if (activity.videoView.isPlaying()) {
                    activity.videoView.pause();
                    activity.playButton.setImageResource(R.drawable.play_icon);
                } else {
                    activity.videoView.start();
                    activity.playButton.setImageResource(R.drawable.pause_icon);
                }
            }
        }
    }
}
