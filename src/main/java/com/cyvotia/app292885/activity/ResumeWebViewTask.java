/*
 * Resumes audio and switches the controls to show pause, but only if the player reports it is
 * prepared; otherwise it does nothing.
 */
package com.cyvotia.app292885.activity;

import android.view.View;

final class ResumeWebViewTask implements Runnable {
	
	private WebAudioListener holder;

	ResumeWebViewTask(WebAudioListener holder) {
		this.holder = holder;
	}

	public final void run() {
		if (this.holder.activity.audioPlayer.isPrepared())
		{
			WebViewActivity.startAudioPlayback(this.holder.activity);
			this.holder.playButton.setVisibility(View.GONE);
			this.holder.progressBar.setVisibility(View.GONE);
			this.holder.pauseButton.setVisibility(View.VISIBLE);
		}
	}
}
