/*
 * URL handler given to the web link client as its audio handler. It slides the audio bar into view
 * if the bar is hidden. It then starts loading the entry's audio unless that same audio is already
 * playing. It shares audioVisible, seekBar, entry and audioPlayer with WebViewActivity.
 */
package com.cyvotia.app292885.activity;

import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.links.UrlHandler;

final class WebViewAudioStarter implements UrlHandler {

    private WebViewActivity activity;

    WebViewAudioStarter(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(String url) {

        // Slide the audio bar into view if it is hidden
        {
            View audiobar = activity.findViewById(R.id.audio_player);
            if (!activity.audioVisible) {
                ViewParent parent = audiobar.getParent();
                // Bringing the bar to the front keeps it above its sibling views while it slides
                // down.
                parent.bringChildToFront(audiobar);
                audiobar.setVisibility(View.VISIBLE);
                Animation open = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
                open.setFillAfter(true);
                audiobar.startAnimation(open);
                activity.audioVisible = true;
                // Tracking is turned on each time the bar opens, matching the stopTracking call in
                // hideAudioPlayer.
                activity.audioPlayer.startTracking();
            }
        }

        boolean playing = activity.audioPlayer.isPlaying();
        String currentUrl = activity.audioPlayer.getCurrentUrl();
        // A null current URL counts as different, so a player that has not loaded anything yet
        // always loads.
        boolean 
                differentUrl =
                    currentUrl == null ||
                            !activity.entry.getPlayableAudioUrl().equals(currentUrl);
        // Other audio that is still playing is paused before the entry's own audio loads.
        if (differentUrl && playing) {
            activity.audioPlayer.pause();
        }
        

        // If the same audio is already playing, nothing more happens. If it is not playing, or
        // different audio was loaded, the spinner is shown and the audio is loaded again.
        if (!playing || differentUrl) {
            View audiobar = activity.findViewById(R.id.audio_player);
            final ImageView playImage = (ImageView) audiobar.findViewById(R.id.audiobar_play);
            final ImageView pauseImage = (ImageView) audiobar.findViewById(R.id.audiobar_pause);
            final ProgressBar progressBar = (ProgressBar) audiobar.findViewById(R.id.audiobar_spinner);
            progressBar.setVisibility(View.VISIBLE);
            playImage.setVisibility(View.GONE);
            pauseImage.setVisibility(View.GONE);


            // Both progress values are reset to 0, so the old position and buffer are not shown
            // while loading.
            activity.seekBar.setProgress(0);
            activity.seekBar.setSecondaryProgress(0);


            activity.audioPlayer.load();
        }
    }
}
