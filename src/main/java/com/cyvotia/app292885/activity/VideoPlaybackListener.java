/*
 * Playback listener for the audio player on the video screen. Only the prepared event is acted on,
 * and every other event is ignored.
 */
package com.cyvotia.app292885.activity;

import com.cyvotia.app292885.media.audio.PlaybackListener;

final class VideoPlaybackListener implements PlaybackListener {
    private VideoViewActivityNew activity;

    VideoPlaybackListener(VideoViewActivityNew videoViewActivity) {
        activity = videoViewActivity;
    }

    @Override
    public final void onPlay() {

    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onPrepared() {
        // If the audio player is playing when it becomes prepared, it is released, so its audio
        // does not run alongside the video.
        if (activity.audioPlayer.isPlaying()) {
            activity.audioPlayer.releasePlayer();
        }
    }

    @Override
    public final void onProgress(float progress) {

    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onError(String error) {

    }

    @Override
    public final void onBufferingUpdate(float value) {

    }

    @Override
    public final void onCompletion() {

    }
}
