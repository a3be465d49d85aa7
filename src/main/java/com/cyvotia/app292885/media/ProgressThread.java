/*
 * Polls a MediaPlayer on a daemon thread and passes subclasses the played fraction through
 * onProgress whenever the position changed since the last poll. stopUpdates clears running and
 * calls notifyAll under the monitor the loop waits on, so the loop ends without sitting out the
 * interval.
 */
package com.cyvotia.app292885.media;

import android.media.MediaPlayer;

import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.error.ErrorHandler;

public abstract class ProgressThread extends Thread {

	private MediaPlayer player;
	private boolean running = false;
	private int duration;
	private long updateInterval = 500; // ms
	private int lastPosition = -1;
	private boolean paused = false;
	
	public ProgressThread(MediaPlayer player) {
		this.player = player;
		this.duration = player.getDuration();
		this.setDaemon(true);
	}
	
	public void run() {
		this.running = true;
		
		while(this.running) {
			try {
				if (this.player.isPlaying()) {
					int position = this.player.getCurrentPosition();
					
					if (this.lastPosition != position) {
						StatsComponent.getLogger().debug("MediaPlayer current position is " + position);
						// Duration is read once in the constructor, so 30000 ms into a 120000 ms
						// track gives 0.25.
						this.onProgress((float)position / (float)duration);
						this.lastPosition = position;
					}
				}
			} catch (IllegalStateException e) {
				ErrorHandler.report(e);
				// An illegal player state ends polling for good; any other exception is only
				// reported, and the next poll still runs.
				this.running = false;
			} catch (Exception e) {
				ErrorHandler.report(e);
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
	
	public final synchronized void stopUpdates() {
		this.running = false;
		this.notifyAll();
	}
	
	public final boolean isRunning() {
		return this.running;
	}
	
	public abstract void onProgress(float fraction);

}
