/*
 * Puts the audio controls into the playing state and then starts the activity's audio player; it
 * must run on the UI thread because it changes views.
 */
package com.cyvotia.app292885.activity;

import android.view.View;

final class SwitchToWebTask implements Runnable {
	
	private WebAudioListener holder;

	SwitchToWebTask(WebAudioListener holder) {
		this.holder = holder;
	}
	
	public final void run() {
		this.holder.progressBar.setVisibility(View.GONE);
		this.holder.playButton.setVisibility(View.GONE);
		this.holder.pauseButton.setVisibility(View.VISIBLE);
		
		this.holder.activity.audioPlayer.play();
	}
	
}
