/*
 * Startup screen that starts the shared components in order. With no splash url it moves on at
 * once. Otherwise it shows the splash, loads the current or primary feed and starts a daemon wait
 * thread. On code 10001, handleMessage holds the splash until a minimum time has passed.
 * proceedToNext then opens the login screen when the config asks for login, or the main screen.
 */
package com.cyvotia.app292885.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app292885.R;
import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.util.Strings;
import com.cyvotia.app292885.components.StatsComponent;
import com.cyvotia.app292885.error.ErrorHandler;
import com.cyvotia.app292885.history.HistoryEntry;
import com.cyvotia.app292885.login.LoginActivity;

public class SplashActivity extends BaseActivity
{
  /**
   * Set when the splash is shown; handleMessage measures the minimum display time from it.
   */
  long startTime;
  boolean loadingDone = false;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    loadingDone = false;
    try {
      // Components start in this order before any is read below; the config read next comes from
      // the cache.
      SystemManager.getInstance().getLogger().start(this);
      SystemManager.getInstance().getCache().start(this);
      SystemManager.getInstance().getNavigation().start(this);
      SystemManager.getInstance().getSettings().start(this);
      SystemManager.getInstance().getMedia().start(this);
      SystemManager.getInstance().getDatabase().start(this);
      SystemManager.getInstance().getFeeds().start(this);
      StatsComponent.getLogger().info("Splash Activity Starting");
      getWindow().setWindowAnimations(0);
      // No splash url skips the screen, the feed load and the wait thread.
      if (Strings.isNullString(SystemManager.getInstance().getCache().getConfig().getSplashUrl())) {
        proceedToNext();
      }
      else {
        setContentView(R.layout.splash_screen);
        startTime = System.currentTimeMillis();
        // Upper bound handed to the wait thread: 5000 ms unless splash.max.ms sets another.
        int waitTime = SystemManager.getInstance().getCache().getConfigProvider().getInt("splash.max.ms", 5000);
        HistoryEntry entry = SystemManager.getInstance().getNavigation().getCurrentEntry();
        String url;
        if (entry != null)
          url = entry.url;
        else {
          url = SystemManager.getInstance().getCache().getConfig().getPrimaryModule().getUrl();
        }
				
        // The feed load and the wait thread get the same listener.
        SplashTimeoutListener callback = new SplashTimeoutListener(this);
        SystemManager.getInstance().getFeeds().getFeedService().loadFeed(url, callback);
        SplashWaitThread thread = new SplashWaitThread(this, waitTime, callback);
        thread.setDaemon(true);
        thread.start();
      }
    } catch (Exception ex) {
      // A failed startup still moves on to the next screen.
      ErrorHandler.report(ex);
      proceedToNext();
    }
  }

  final void proceedToNext() {
    StatsComponent.getLogger().info("Splash screen going to main...");
    if (SystemManager.getInstance().getCache().getConfig().getLogin()) {
      String loginUrl = SystemManager.getInstance().getCache().getConfig().getLoginUrl();
      boolean isAnySslAccepted = SystemManager.getInstance().getCache().getConfig().getAcceptsAnySsl();
      Intent i = new Intent(this, LoginActivity.class);
      i.putExtra("com.cyvotia.app292885.UiExtra.URL", loginUrl);
      i.putExtra("com.cyvotia.app292885.UiExtra.IS_ANY_SSL_CERTIFICATE_ACCEPTED", isAnySslAccepted);
      i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      startActivity(i);
      finish();
      overridePendingTransition(0, 0);
    } else {
      Intent i = new Intent(this, MainActivity.class);
      i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      startActivity(i);
      finish();
      overridePendingTransition(0, 0);
    }
  }

  protected final void handleMessage(Message msg)
  {
    if (msg.what == 10001)
      try {
        loadingDone = true;
        int minTime = SystemManager.getInstance().getCache().getConfigProvider().getInt("splash.min.ms", 3000);
        long currentTime = System.currentTimeMillis();
        // With the default 3000 ms minimum and a load done after 1200 ms, the thread sleeps 1800
        // ms; a load slower than the minimum moves on at once.
        long elapsed = currentTime - startTime;
        if (elapsed < minTime) {
          try {
            Thread.sleep(minTime - elapsed);
          }
          catch (InterruptedException ignored)
          {
          }
        }
      }
      catch (Exception ex) {
        ErrorHandler.report(ex);
      }
      finally {
        // finally moves on even when reading the config fails.
        proceedToNext();
      }
  }
}
