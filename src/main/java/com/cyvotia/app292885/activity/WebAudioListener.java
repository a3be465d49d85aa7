/*
 * Bridges the audio player's playback events to the web entry screen's audio bar. State changes
 * are posted to the UI thread as small tasks, which reach the views through this listener's
 * package-visible fields. Progress and buffering values are sent as Messages to the activity's
 * handler and applied in WebViewActivity.handleMessage. Errors are reported through ErrorHandler
 * before their UI task runs.
 */
package com.cyvotia.app292885.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.media.audio.PlaybackListener;

final class WebAudioListener implements PlaybackListener {

    final WebViewActivity activity;
    final ProgressBar progressBar;
    final ImageView playButton;
    final ImageView pauseButton;

    WebAudioListener(WebViewActivity activity, ProgressBar progressBar, ImageView playButton,
                            ImageView pauseButton) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
    }

    @Override
    public final void onPlay() {
        activity.runOnUiThread(new ShowFallbackTask(this));
    }

    @Override
    public final void onResume() {
        activity.runOnUiThread(new HideLoadingTask(this));
    }

    @Override
    public final void onPrepared() {
        activity.runOnUiThread(new ResumeWebViewTask(this));
    }

    @Override
    public final void onProgress(float progress) {
        // Skip updates while the user is dragging the seek bar
        if (!activity.seekingInProgress) {
            // The progress value is a fraction of the whole track. With a seek bar max of 100 and
            // progress 0.423, this gives ceil(42.3) = 43.
            int percent = (int) Math.ceil(activity.seekBar.getMax() * progress);
            Message msg = Message.obtain();
            // Code 10001 is applied as the seek bar's primary progress in handleMessage.
            msg.what = 10001;
            msg.getData().putInt("progress", percent);
            activity.getHandler().sendMessage(msg);
        }
    }

    @Override
    public final void onStart() {
        activity.runOnUiThread(new SwitchToWebTask(this));
    }

    @Override
    public final void onPause() {
        activity.runOnUiThread(new RevealViewsTask(this));
    }

    @Override
    public final void onError(String error) {
        ErrorHandler.report(new Exception(error));
        activity.runOnUiThread(new AudioErrorTask(this));
    }

    @Override
    public final void onBufferingUpdate(float value) {
        // Buffering updates are sent even while the user drags, because they only set the
        // secondary progress (code 10002).
        int percent = (int) Math.ceil(activity.seekBar.getMax() * value);
        Message msg = Message.obtain();
        msg.what = 10002;
        msg.getData().putInt("progress", percent);
        activity.getHandler().sendMessage(msg);
    }

    @Override
    public final void onCompletion() {
        activity.runOnUiThread(new ShowPanelTask(this));
    }
}
