/*
 * Starts a new video progress controller each time the video finishes preparing.
 */
package com.cyvotia.app292885.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewActivityNew activity;
    final SeekBar seekBar;
    final ProgressDialog progressDialog;

    VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog progressDialog) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // The new VideoBufferListener replaces any earlier controller. It receives this listener,
        // whose package-visible fields carry the activity, seek bar and progress dialog.
        activity.videoController = new VideoBufferListener(this, activity.videoView);
        activity.videoController.start();
    }
}
