/*
 * Hides the video controls; the progress timer task posts it to the UI thread.
 */
package com.cyvotia.app292885.activity;

final class VideoUpdateTask implements Runnable {
	
	private VideoProgressTimerTask task;

	VideoUpdateTask(VideoProgressTimerTask task) {
		this.task = task;
	}
	
	public final void run() {
		VideoViewActivityNew.hideControls(this.task.activity);
	}
}
