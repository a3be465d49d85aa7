/*
 * When video playback finishes, rewinds the view to the start and sets the button back to the play
 * icon, so the next tap starts it again.
 */
package com.cyvotia.app292885.activity;

import android.media.MediaPlayer;

import com.cyvotia.app292885.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private VideoViewActivityNew activity;

    VideoCompletionListener(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        activity.videoView.seekTo(0);
        activity.playButton.setImageResource(R.drawable.play_icon);
    }
}
