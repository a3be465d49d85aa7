/*
 * Hides the progress bar and play button and shows the pause button, which puts the audio controls
 * into the playing state.
 */
package com.cyvotia.app292885.activity;

import android.view.View;

final class ShowFallbackTask implements Runnable {
	
	private WebAudioListener holder;

	ShowFallbackTask(WebAudioListener holder) {
		this.holder = holder;
	}
	
	public final void run() {
		this.holder.progressBar.setVisibility(View.GONE);
		this.holder.playButton.setVisibility(View.GONE);
		this.holder.pauseButton.setVisibility(View.VISIBLE);
	}
	
}
