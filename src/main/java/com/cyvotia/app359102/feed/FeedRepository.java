package com.cyvotia.app359102.feed;

import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.progress.ResultListener;

/**
 * Lookup and download contract for feeds and their entries; downloadFeed reports through the given
 * ResultListener.
 */
public abstract interface FeedRepository
{
  public abstract void reset();

  public abstract Feed findFeed(String paramString);

  public abstract void downloadFeed(String paramString, ResultListener paramResultListener);

  public abstract Entity findEntry(String paramString1, String paramString2);

  public abstract Feed findCachedFeed(String paramString);

}
