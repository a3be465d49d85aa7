/*
 * Android service that owns the one MediaPlayer used for audio, while ServiceStub, the binder it
 * hands out, drives that player and fills the package-private fields. The player reports
 * preparation, buffering, seeks and completion to this class, which relays each one to the single
 * registered client callback when there is one. Errors go to ErrorHandler and, as a message, to
 * that same callback.
 */
package com.cyvotia.app292885.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.media.ProgressThread;

public class AudioService extends Service implements 
		MediaPlayer.OnBufferingUpdateListener, 
		MediaPlayer.OnCompletionListener, 
		MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener {
	
	NotificationManager notificationManager;
	MediaPlayer mediaPlayer;
	ProgressThread progressThread;
	
	// public callback connection
	com.cyvotia.remote.IAudioCallback callback;
	
	// feed url
	String feedUrl;
	
	// entry url for current audio file
	String entryUrl;
	
	/**
	 * A string resource id reused as the notification id; every notify and cancel uses it, so at
	 * most one playback notification shows at a time.
	 */
	int notificationId = R.string.audio_service_started;
	
	String mediaUrl;
	/**
	 * URL last started by play, or the one in use before the latest init;
	 * ServiceStub.getCurrentUrl prefers it over mediaUrl.
	 */
	String previousUrl;
	String title;
	/**
	 * Highest buffering percent, 0 to 100, for the current player; reset to 0 whenever a player is
	 * loaded or released.
	 */
	float bufferedPercent = 0;
	
    // This is the object that receives interactions from clients.
    private final com.cyvotia.remote.AudioServiceStub binder = new ServiceStub(this);
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		StatsComponent.getLogger().info("MediaPlayerService onStartCommand");
		// Being started, the service outlives unbinding until stopService; START_STICKY asks the
		// system to recreate it if its process is killed.
		return Service.START_STICKY;
	}	
	
	@Override
	public void onCreate() {		
        // Must run before any cancelNotification, which ServiceStub's play, pause and release all
        // call.
        this.notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy() {
		StatsComponent.getLogger().info("MediaPlayerService onDestroy");

		if (this.mediaPlayer != null) {
			try {
				this.mediaPlayer.release();
			} catch (Exception e) {
				reportError(e);				
			}
		}
		
		this.cancelNotification();
	}	
	
	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	public void onPrepared(MediaPlayer mp) {
        if (this.callback != null) {
        	try {
        		this.callback.onPrepared();
        	} catch (RemoteException e) {
        		reportError(e);				
        	}
        }
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// only report buffering values greater than the last reported one
		if (this.callback != null && this.bufferedPercent < percent) {
			try {
				// Stored before the remote call, so a failed delivery still raises the threshold;
				// e.g. updates 10, 30, 30, 25 send only 0.1 and 0.3.
				this.bufferedPercent = percent;
				this.callback.onBufferingUpdate((float)percent / 100);
			} catch (RemoteException e) {
				this.reportError(e);
			}
		}
	}
	
	public void onSeekComplete(MediaPlayer mp) {
        if (this.callback != null) {
        	try {
				this.callback.onSeekComplete();
			} catch (RemoteException e) {
				reportError(e);				
			}
        }
	}
	
	public void onCompletion(MediaPlayer mp) {
        if (this.callback != null) {
        	try {
				this.callback.onCompletion();
			} catch (RemoteException e) {
				reportError(e);				
			}
        }
	}

	final void reportError(Exception e) {
		ErrorHandler.report(e);
        // publish error to clients
        if (this.callback != null) {
        	try {
				// A failure to deliver the error is only logged and not passed back into
				// reportError, so it cannot loop.
				this.callback.onError(e.getMessage());
			} catch (RemoteException e2) {
				ErrorHandler.report(e2);
			}
        }

	}	

    final void cancelNotification() {
        this.notificationManager.cancel(this.notificationId);
    }
}
