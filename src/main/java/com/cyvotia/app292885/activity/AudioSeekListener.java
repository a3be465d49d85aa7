/*
 * Handles drags on the audio bar's seek bar in the web entry screen. Touching the bar sets the
 * activity's seekingInProgress flag, which stops WebAudioListener from pushing playback progress
 * into the bar. Releasing it seeks the player and clears the flag. Nothing happens while the audio
 * bar is hidden.
 */
package com.cyvotia.app292885.activity;

import android.widget.SeekBar;

import com.cyvotia.app292885.components.StatsComponent;

final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
    private WebViewActivity activity;

    AudioSeekListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.audioVisible) {
            StatsComponent.getLogger().info("Seek bar is at " + seekBar.getProgress());
            // Example: progress 80 of max 100 gives 0.8 and currentPercent 80. If getBuffered() is
            // 50, the seek goes to 0.5 of the duration instead.
            float percent = (float) seekBar.getProgress() / seekBar.getMax();

            int currentPercent = (int) (percent * 100);

            // Never seek past the part that has been buffered
            float seekPercent;
            if (currentPercent > activity.audioPlayer.getBuffered()) {
                seekPercent = activity.audioPlayer.getBuffered() / 100.0F;
            } else {
                seekPercent = percent;
            }

            int seekPosition = (int) (seekPercent * activity.audioPlayer.getDuration());

            StatsComponent.getLogger().info("MediaPlayer seeking to " + seekPosition);

            activity.audioPlayer.seekTo(seekPosition);
            activity.seekingInProgress = false;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (activity.audioVisible) {
            activity.seekingInProgress = true;
        }
    }
}
