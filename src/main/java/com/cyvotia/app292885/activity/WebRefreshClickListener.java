/*
 * Starts audio playback only while the audio panel is visible; when the panel is hidden the click
 * is ignored.
 */
package com.cyvotia.app292885.activity;

import android.view.View;

final class WebRefreshClickListener implements View.OnClickListener {
	
	private WebViewActivity activity;

	WebRefreshClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (this.activity.audioVisible)
		{
			this.activity.audioPlayer.play();
		}
	}

}
