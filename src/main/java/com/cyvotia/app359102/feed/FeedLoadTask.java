/*
 * Loads one feed on a background thread through FeedManager.fetchFeed and passes the loaded feed
 * and its status code to the listener on the UI thread.
 */
package com.cyvotia.app359102.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app359102.feed.loader.FeedHolder;
import com.cyvotia.app359102.progress.ResultListener;

final class FeedLoadTask extends AsyncTask
{
    private Context context;
    private FeedManager manager;
    private ResultListener callback;
    private FeedHolder result;

    public FeedLoadTask(FeedManager manager, Context ctx, ResultListener callback)
    {
      this.manager = manager;
      this.context = ctx;
      this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
      // Only the first URL passed to execute is loaded.
      String[] urls = (String[]) params;
      // The holder is kept in a field so onPostExecute can read its status. fetchFeed always
      // returns a holder, so getFeed is safe to call.
      this.result = FeedManager.fetchFeed(this.context, urls[0], this.callback);
      return this.result.getFeed();
    }

    @Override
    protected final void onPostExecute(Object loaded) {
      // The listener gets the feed, which may be null on failure, along with the holder's numeric
      // status.
      if (this.callback != null)
        this.callback.onProgress(loaded, Integer.valueOf(this.result.getStatus()));
    }
}
