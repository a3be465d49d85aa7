/*
 * Polls every 100 ms until the splash delay since the activity's start time has passed or loading
 * finishes. If loading is still not done, it clears the feed cache, marks the listener done and
 * moves on to the next screen.
 */
package com.cyvotia.app292885.activity;

import com.cyvotia.app292885.SystemManager;

final class SplashWaitThread extends Thread {
	
	private SplashActivity activity;
	private int delayMillis;
    private SplashTimeoutListener splashState;

    public SplashWaitThread(SplashActivity activity, int delay, SplashTimeoutListener splashState)
    {
    	super();
    	
        this.activity = activity;
        this.delayMillis = delay;
        this.splashState = splashState;
    }

    public final void run()
    {
        long currentTime = System.currentTimeMillis();

        // For example, with a startTime of 1000 and a delay of 3000, the loop ends when the clock
        // reaches 4000 or when loadingDone turns true.
        while (currentTime - this.activity.startTime < this.delayMillis && !this.activity.loadingDone)
        {
            try
            {
                Thread.sleep(100);
                currentTime = System.currentTimeMillis();
            }
            catch (InterruptedException ignored) {}
        }

        // The timeout was reached while loading is still not done
        if (!this.activity.loadingDone)
        {
        	SystemManager.getInstance().getFeeds().getFeedService().clearCache();
        	
            // Marking the listener done before moving on stops it from sending its start message
            // after the timeout.
            this.splashState.done = true;
            this.activity.proceedToNext();
        }
    }
	
}
