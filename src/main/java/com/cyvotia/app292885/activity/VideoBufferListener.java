/*
 * Handles the progress thread callbacks that drive the video seek bar: playback progress sets the
 * primary bar, and buffer updates set the secondary bar and decide whether to start playback or
 * show buffering status.
 */
package com.cyvotia.app292885.activity;

import android.widget.VideoView;

import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.media.video.VideoProgressThread;

final class VideoBufferListener extends VideoProgressThread {

	final VideoPreparedListener host;

	VideoBufferListener(VideoPreparedListener host, VideoView view) {
		super(view);
		this.host = host;
	}

	public final void onProgress(float percent) {
		// Here percent is treated as a fraction, so a max of 1000 and 0.25 gives 250.
		int progress = (int)(this.host.seekBar.getMax() * percent);
		this.host.seekBar.setProgress(progress);
	}
	
	public final void onBufferUpdate(float percent) {
		StatsComponent.getLogger().info("Video buffer at " + percent);
		float buffer;
		
		// start playback once enough has been buffered, otherwise report buffering progress
		if (!this.host.activity.videoReady && (this.host.activity.bufferPercent <= 0 || percent > 10))
		{
			VideoViewActivityNew.markVideoReady(this.host.activity);
			this.host.activity.runOnUiThread(new VideoResumeTask(this));
		}
		else
		{
			// Scales progress toward the 10 percent threshold, so 5 percent buffered shows as 50%.
			buffer = percent / 10 * 100;
			this.host.activity.runOnUiThread(new BufferingMessageTask(this, buffer));
		}
		
		// Here percent runs from 0 to 100, so it is divided first; 40 on a max of 1000 gives 400.
		int progress = (int)(this.host.seekBar.getMax() * (percent / 100));
		this.host.seekBar.setSecondaryProgress(progress);
	}
	
}
