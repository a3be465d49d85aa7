/*
 * Runs EntityPurger off the UI thread with the Context passed to execute, capping status 1
 * entities at the max.entries config value with default 100, and reports any SQLException instead
 * of throwing it.
 */
package com.cyvotia.app292885.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app292885.SystemManager;
import com.cyvotia.app292885.error.ErrorHandler;

import java.sql.SQLException;

public final class FeedPurgeTask extends AsyncTask {
  @Override
  protected final Object doInBackground(final Object... objects) {
    return purgeOldEntries((Context) objects[0]);
  }

  private static Void purgeOldEntries(final Context... contexts) {
    try {
      (new EntityPurger(contexts[0])).purgeExcess(SystemManager.getInstance().getCache().getConfigProvider().getInt(
              "max.entries", 100));
    } catch (SQLException e) {
      ErrorHandler.report(e);
    }
    return null;
  }
}
