/*
 * Seeks the video when the user lets go of the seek bar, and pauses the controller's updates while
 * a drag is in progress. Auto-hiding of the controls is cancelled when a drag starts and scheduled
 * again when it ends.
 */
package com.cyvotia.app292885.activity;

import android.widget.SeekBar;

final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    private VideoViewActivityNew activity;

    VideoSeekListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.controlsVisible) {
            float percent = (float) seekBar.getProgress() / seekBar.getMax();
            // Example: progress 25 of max 100 on a 240000 ms video gives 0.25 and a seek to 60000.
            int position = (int) (percent * activity.videoView.getDuration());
            activity.videoView.seekTo(position);

            if (activity.videoView.isPlaying()) {
                activity.videoController.resumeUpdates();
            }
            activity.scheduleHide();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // The hide task is cancelled even when the controls are hidden, unlike the rest of the
        // drag handling.
        activity.cancelHideTask();
        if (activity.controlsVisible) {
            if (activity.videoView.isPlaying()) {
                activity.videoController.pauseUpdates();
            }
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
