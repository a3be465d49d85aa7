/*
 * Handles video playback errors by dismissing the loading dialog and showing the video error
 * message in a dialog.
 */
package com.cyvotia.app292885.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.util.Dialogs;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private VideoViewActivityNew activity;
    private ProgressDialog progressDialog;

    VideoErrorListener(VideoViewActivityNew activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        progressDialog.dismiss();
        Dialogs.showError(activity, activity.getText(R.string.video_error_message));
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
