/*
 * Posts a VideoUpdateTask to the UI thread on each run, because timer threads must not touch
 * views.
 */
package com.cyvotia.app292885.activity;

import java.util.TimerTask;

final class VideoProgressTimerTask extends TimerTask {
	final VideoViewActivityNew activity;
	
	VideoProgressTimerTask(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}
	
	public final void run() {
		this.activity.runOnUiThread(new VideoUpdateTask(this));
	}
}
