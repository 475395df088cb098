/*
 * Runs the feed entry purge off the UI thread, capping stored entries at the "max.entries"
 * setting, which defaults to 100.
 */
package com.cyvotia.app359102.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.error.ExceptionLogger;

import java.sql.SQLException;

public final class CacheCleanupTask extends AsyncTask
{
  @Override
  protected final Object doInBackground(Object[] params)
  {
    // The first parameter must be the Context used to open the purger.
    return trimCache((Context[])params);
  }

  private static Void trimCache(Context... contexts) {
    try {
      new FeedEntryPurger(contexts[0]).purge(SystemManager.getInstance().getConfig().getSettings().getInt("max.entries", 100));
    } catch (SQLException ex) {
      ExceptionLogger.report(ex);
    }
    return null;
  }
}
