package com.cyvotia.app292885.activity;

import android.view.View;

final class WebStopClickListener implements View.OnClickListener {
	
	private WebViewActivity activity;

	WebStopClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Pauses audio only while the audio panel is shown. Otherwise the click is ignored.
	 */
	public final void onClick(View v) {
		if (this.activity.audioVisible)
		{
			this.activity.audioPlayer.pause();
		}
	}

}
