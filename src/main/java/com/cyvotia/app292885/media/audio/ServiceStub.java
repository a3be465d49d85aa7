/*
 * Binder implementation that clients call to drive AudioService: it stores the URLs and title in
 * the service's fields, builds and prepares a new MediaPlayer in load, starts, pauses and releases
 * it, and posts or cancels the playback notification. It starts a ProgressUpdater thread for
 * progress reports and signals play, pause, resume and release to the registered callback. Several
 * queries and failures rebuild the player by calling load, so asking isPlaying or getDuration of a
 * player in a bad state also restarts preparation. init only stores data; a player exists only
 * after load, and its readiness is announced through onPrepared.
 */
package com.cyvotia.app292885.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.util.Strings;
import com.cyvotia.app292885.activity.FeedLaunchActivity;
import com.cyvotia.app292885.activity.MainActivity;
import com.cyvotia.app292885.components.StatsComponent;

final class ServiceStub extends com.cyvotia.remote.AudioServiceStub {
	final AudioService service;

	ServiceStub(AudioService service) {
		this.service = service;
	}

	@Override
	public final void init(String feedUrl, String url, String title, String entryUrl) {
		try {
			StatsComponent.getLogger().info("MediaPlayerService init for " + entryUrl);
			
			// remember the previous url
			if (Strings.isBlank(this.service.mediaUrl) == false) {
				// A blank mediaUrl, as on the first init, leaves previousUrl untouched.
				this.service.previousUrl = this.service.mediaUrl;
			}
			// Nothing is loaded here; the new URL takes effect at the next load.
			this.service.mediaUrl = url;
			this.service.feedUrl = feedUrl;
			this.service.entryUrl = entryUrl;
			this.service.title = title;
		} catch (Exception e) {
			this.service.reportError(e);
		}
		
	}

	@Override
	public final String getCurrentUrl() {
		// Example: after init("a") alone this returns "a"; after play it stays "a"; after a later
		// init("b") it still returns "a" until play sets previousUrl to "b".
		if (Strings.isBlank(this.service.previousUrl) == false) {
			return this.service.previousUrl;
		} else {
			return this.service.mediaUrl;
		}
	}
	
	@Override
	public final void seekTo(int msec) {
		try {
			if (this.service.mediaPlayer != null) {
				this.service.mediaPlayer.seekTo(msec);
			}
		} catch (Exception e) {
			// A failed seek rebuilds the player from mediaUrl, which drops the position, before
			// the error is reported.
			load();
			this.service.reportError(e);			
		}
	}
	
	@Override
	public final int getDuration() {
		if (this.service.mediaPlayer != null) {
			try {
				return this.service.mediaPlayer.getDuration();
			} catch (IllegalStateException e) {
				// player is not in correct state; rebuild it for later use
				load();
			}
		}
		return 0;
	}
	
	@Override
	public final float getBuffered() {
		// Returns the stored percent, 0 to 100, not the 0 to 1 fraction sent to onBufferingUpdate.
		return this.service.bufferedPercent;
	}
	
	@Override
	public final boolean isPlaying() {
		try {
			if (this.service.mediaPlayer != null && this.service.mediaPlayer.isPlaying()) {
				return true;
			}
		} catch (IllegalStateException e) {
			// player is not in correct state; rebuild it for later use
			load();
		}
		return false;
	}
	
	@Override
	public final void load() {
		// just in case old player was still playing, release it!
		try {
			// release also cancels the notification, signals onRelease and stops the progress
			// thread.
			if (this.service.mediaPlayer != null) {
				release();
			}
			
			// reset buffered fraction
			this.service.bufferedPercent = 0;

			// create new player
			this.service.mediaPlayer = new MediaPlayer();
			// The service receives all four player events and relays them to the callback; they
			// are attached before prepareAsync so none arrives with no listener set.
			this.service.mediaPlayer.setOnPreparedListener(this.service);
	        this.service.mediaPlayer.setOnBufferingUpdateListener(this.service);
	        this.service.mediaPlayer.setOnSeekCompleteListener(this.service);
	        this.service.mediaPlayer.setOnCompletionListener(this.service);
	        this.service.mediaPlayer.setDataSource(
					this.service, 
					Uri.parse(this.service.mediaUrl));
	        // Returns at once; the service's onPrepared fires once the player can start.
	        this.service.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			this.service.reportError(e);
		}
	}

	@Override
	public final void startTracking() {
    	// Starts progress reports without starting playback; the thread reports only while the
    	// player is playing.
    	this.startProgress();
	}

	@Override
	public final void stopTracking() {
		// stop progress thread if neccesary
    	if (this.service.progressThread != null) {
    		this.service.progressThread.stopUpdates();
    		// Clearing the field lets the next startProgress create a fresh thread.
    		this.service.progressThread = null;
    	}
	}
	
	@Override
	public final void play() {
		try {
			if (this.service.mediaPlayer != null) {
		        this.service.mediaPlayer.start();
	        
		        // The old notification is cancelled before the new one is posted under the same
		        // id.
		        this.service.cancelNotification();
		        
		        // send notification
		        CharSequence text = this.service.getText(R.string.audio_service_started);
		        Notification notification = new Notification(
		        		android.R.drawable.ic_media_play, 
		        		text, 
		        		System.currentTimeMillis());

		        Intent i;
		        
		        // With an entry URL the notification opens that feed entry, passing url and
		        // entry_url; otherwise it opens MainActivity.
		        if (Strings.isBlank(this.service.entryUrl) == false) {
					i = new Intent(this.service, FeedLaunchActivity.class);
					
					Bundle args = new Bundle();
			        args.putString("url", this.service.feedUrl);
			        args.putString("entry_url", this.service.entryUrl);
			        
			        StatsComponent.getLogger().info(
			        		"Audio Service setting notification for entry [" + 
			        		args.toString() + 
			        		"]");
			        
			        i.putExtras(args);
		        } else {
		        	i = new Intent(this.service, MainActivity.class);
		        }

		        // Activity flags go on the intent; the pending intent keeps its extras current.
		        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		        // Every notification uses request code 0, and FLAG_UPDATE_CURRENT replaces the
		        // extras of an existing pending intent, so the newest entry is the one opened.
		        PendingIntent contentIntent = PendingIntent.getActivity(
		        		this.service, 
		                0, 
		                i,
		                PendingIntent.FLAG_UPDATE_CURRENT);
	
		        // Set the info for the views that show in the notification panel.
		        notification.setLatestEventInfo(
		        		this.service, 
		        		this.service.title, 
		        		this.service.getText(R.string.audio_service_hint), 
		                contentIntent);
		        
		        this.service.notificationManager.notify(
		        		this.service.notificationId, 
		        		notification);
		        
		        if (this.service.callback != null) {
		        	this.service.callback.onPlay();
		        }
		        
		        // cleanup old url since we have a new one
		        this.service.previousUrl = this.service.mediaUrl;
		        
		    	// start reporting progress
			    this.startProgress();
			}
		} catch (Exception e) {
			// Any failure, including one while building the notification, is reported and then the
			// player is rebuilt through load, which first releases the current one.
			this.service.reportError(e);
			
			// try to reload new player
			load();
		}
	}
	
	private final void startProgress() {
		// A new thread is made only when none exists or the last one stopped; each thread reads
		// its duration when constructed from the player passed in.
		if (this.service.progressThread == null || this.service.progressThread.isRunning() == false) {
		    if (this.service.mediaPlayer != null) {
				this.service.progressThread = new ProgressUpdater(this, this.service.mediaPlayer);
				this.service.progressThread.start();
			}
		}
	}
	
	@Override
	public final void pause() {
    	try {
    		if (this.service.mediaPlayer != null) {
        		// Pausing keeps the progress thread, which just skips polls while the player is
        		// not playing.
        		this.service.mediaPlayer.pause();
        		
        		// remove notification
        		this.service.cancelNotification();
        		
        		if (this.service.callback != null) {
        			this.service.callback.onPause();
        		}				
    		}
		} catch (Exception e) {
			this.service.reportError(e);
		}
	}
	
	@Override
	public final void resume() throws RemoteException {
		// Repeats play's notification steps but signals onResume; errors are not caught here and
		// reach the caller, and progress reporting and previousUrl are left as they are.
		if (this.service.mediaPlayer != null) {
	        this.service.mediaPlayer.start();
	        
	        this.service.cancelNotification();
	        
	        // send notification
	        CharSequence text = this.service.getText(R.string.audio_service_started);
	        Notification notification = new Notification(
	        		android.R.drawable.ic_media_play, 
	        		text, 
	        		System.currentTimeMillis());

	        Intent i;
	        
	        if (Strings.isBlank(this.service.entryUrl) == false) {
				i = new Intent(this.service, FeedLaunchActivity.class);
				
				Bundle args = new Bundle();
		        args.putString("url", this.service.feedUrl);
		        args.putString("entry_url", this.service.entryUrl);
		        
		        StatsComponent.getLogger().info(
		        		"Audio Service setting notification for entry [" + 
		        		args.toString() + 
		        		"]");
		        
		        i.putExtras(args);
	        } else {
	        	i = new Intent(this.service, MainActivity.class);
	        }

	        // Activity flags go on the intent; the pending intent keeps its extras current.
	        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        PendingIntent contentIntent = PendingIntent.getActivity(
	        		this.service, 
	                0, 
	                i,
	                PendingIntent.FLAG_UPDATE_CURRENT);

	        // Set the info for the views that show in the notification panel.
	        notification.setLatestEventInfo(
	        		this.service, 
	        		this.service.title, 
	        		this.service.getText(R.string.audio_service_hint), 
	                contentIntent);
	        
	        this.service.notificationManager.notify(
	        		this.service.notificationId, 
	        		notification);
	        
	        if (this.service.callback != null) {
	        	this.service.callback.onResume();
	        }
		} 		
	}

	@Override
	public final void release() {
		// release current player
    	try {
    		if (this.service.mediaPlayer != null) {
        		// The field is cleared, so later queries see no player rather than a released one.
        		this.service.mediaPlayer.release();
        		this.service.mediaPlayer = null;
        		
        		this.service.cancelNotification();
        		
        		if (this.service.callback != null) {
        			this.service.callback.onRelease();
        		}
        		
        		// stop progress thread if running
        		if (this.service.progressThread != null) {
        			this.service.progressThread.stopUpdates();
        			this.service.progressThread = null;        			
        		}
        		
    		}
    		
    		// Reset even when there was no player, so the next buffering update is relayed for any
    		// percent above 0.
    		this.service.bufferedPercent = 0;
		} catch (Exception e) {
			this.service.reportError(e);
		}
	}


	@Override
	public final void registerCallback(com.cyvotia.remote.IAudioCallback cb) {
		// Only one callback is held; a second registration replaces the first, and the replaced
		// client no longer receives events.
		this.service.callback = cb;
	}
	
	@Override
	public final void unregisterCallback() {
		// Clears whichever callback is registered, not only the caller's.
		this.service.callback = null;
	}
	

}
