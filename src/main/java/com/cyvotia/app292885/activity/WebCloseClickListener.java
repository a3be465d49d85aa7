/*
 * Close button on the audio bar: hides the bar through WebViewActivity.hideAudioPlayer, but only
 * if it is currently shown.
 */
package com.cyvotia.app292885.activity;

import android.view.View;

final class WebCloseClickListener implements View.OnClickListener {
    private WebViewActivity activity;

    WebCloseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.audioVisible) {
            activity.hideAudioPlayer();
        }

    }
}
