/*
 * Puts the audio controls into the playing state by hiding the progress bar and play button and
 * showing the pause button.
 */
package com.cyvotia.app292885.activity;

import android.view.View;

final class HideLoadingTask implements Runnable {
	
	private WebAudioListener holder;

	HideLoadingTask(WebAudioListener holder) {
		this.holder = holder;
	}

	public final void run() {
		this.holder.progressBar.setVisibility(View.GONE);
		this.holder.playButton.setVisibility(View.GONE);
		this.holder.pauseButton.setVisibility(View.VISIBLE);
	}
}
