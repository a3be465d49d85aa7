/*
 * Polls a VideoView on a daemon thread and passes subclasses the played fraction when the position
 * changed while playing, plus the buffer percentage, 0 to 100, whenever it changes, even while
 * stopped. pauseUpdates makes the next wait untimed until resumeUpdates or stopUpdates calls
 * notifyAll.
 */
package com.cyvotia.app292885.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {
	
	private boolean running = false;
	private VideoView videoView;
	private int duration;
	private long updateInterval = 500; // ms
	private int lastPosition = -1;
	private int lastBuffer = -1;
	private boolean paused = false;
	
	public VideoProgressThread(VideoView videoView) {
		this.videoView = videoView;
		this.duration = videoView.getDuration();
		this.setDaemon(true);
	}
	
	public void run() {
		this.running = true;
		
		while(this.running) {
			if (this.videoView.isPlaying()) {
				int position = this.videoView.getCurrentPosition();
				
				if (this.lastPosition != position) {
					// The duration is read once in the constructor; e.g. 15000 ms of 60000 ms
					// gives 0.25.
					this.onProgress((float)position / (float)duration);
					this.lastPosition = position;
				}
			}
			
			int bufferPercent = this.videoView.getBufferPercentage();
			if (this.lastBuffer != bufferPercent) {
				this.onBufferUpdate(bufferPercent);
				this.lastBuffer = bufferPercent;
			}
			
			synchronized (this) {
				if (this.running) {
					try {
						if (this.paused) {
							this.wait();
						} else {
							this.wait(this.updateInterval);
						}
					} catch (InterruptedException e) {
						// ignored
					}
				}
			}
		}
	}
	
	public final void pauseUpdates() {
		this.paused = true;
	}
	
	public final synchronized void resumeUpdates() {
		// The waiting thread cannot leave wait until this synchronized method returns, so paused
		// is already false when it next checks.
		this.notifyAll();
		this.paused = false;
	}
	
	public final synchronized void stopUpdates() {
		this.running = false;
		this.notifyAll();
	}
	
	public abstract void onProgress(float fraction);
	public abstract void onBufferUpdate(float percent);

}
