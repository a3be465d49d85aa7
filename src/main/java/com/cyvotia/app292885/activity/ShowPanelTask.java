/*
 * Shows the play button and hides the pause button, which returns the audio controls to their idle
 * state.
 */
package com.cyvotia.app292885.activity;

import android.view.View;

final class ShowPanelTask implements Runnable {
	private WebAudioListener holder;

	ShowPanelTask(WebAudioListener holder) {
		this.holder = holder;
	}
	
	public final void run() {
		this.holder.playButton.setVisibility(View.VISIBLE);
		this.holder.pauseButton.setVisibility(View.GONE);
	}
}
