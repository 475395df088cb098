/*
 * Declares the feed repository that FeedManager uses to start downloads, look up feeds and
 * entries, read cached feeds and reset its state.
 */
package com.cyvotia.app359102.feed;

import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.progress.ResultListener;

public abstract interface FeedRepository
{
  public abstract void reset();

  public abstract Feed findFeed(String feedUrl);

  /**
   * Download results are delivered through the listener rather than returned.
   */
  public abstract void downloadFeed(String feedUrl, ResultListener listener);

  public abstract Entity findEntry(String feedUrl, String entryUrl);

  public abstract Feed findCachedFeed(String feedUrl);

}
