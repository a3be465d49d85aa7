/*
 * Starts video playback once buffering is done: dismisses the progress dialog, starts the video,
 * shows the controls, schedules them to hide and sets the pause icon.
 */
package com.cyvotia.app292885.activity;

import com.cyvotia.app292885.R;

final class VideoResumeTask implements Runnable {
	
	private VideoBufferListener owner;

	VideoResumeTask(VideoBufferListener owner) {
		this.owner = owner;
	}
	
	public final void run() {
		this.owner.host.progressDialog.dismiss();
		this.owner.host.activity.videoView.start();
		this.owner.host.activity.showControls();
		this.owner.host.activity.scheduleHide();
		this.owner.host.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
