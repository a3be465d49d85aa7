/*
 * Switches the audio controls to the stopped state by showing the play button and hiding the pause
 * button.
 */
package com.cyvotia.app292885.activity;

import android.view.View;

final class RevealViewsTask implements Runnable 
{
	private WebAudioListener holder;
	
	RevealViewsTask(WebAudioListener holder)
	{
		this.holder = holder;
	}
	
	public final void run() {
		this.holder.playButton.setVisibility(View.VISIBLE);
		this.holder.pauseButton.setVisibility(View.GONE);
	}
}
