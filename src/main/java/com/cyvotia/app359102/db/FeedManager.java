/*
 * Database-backed FeedRepository. Lookups read feeds and entries through the static queries of the
 * feed package's FeedManager, and downloads run in a FeedLoadTask. Lookup methods report any
 * exception and return null instead of throwing. Only one download task is tracked, and starting
 * another cancels the previous one first.
 */
package com.cyvotia.app359102.db;

import android.content.Context;

import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.feed.FeedRepository;
import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.progress.ResultListener;

import java.sql.SQLException;

public final class FeedManager implements FeedRepository {

	private Context context;
	private FeedLoadTask task;
	
	public FeedManager(Context context){
		this.context = context;
	}
	public final Feed findFeed(String feedURI) {
		Feed feed = null;
		try {
			feed = fetchFeed(feedURI, false);
		} catch (Exception e) {
			ExceptionLogger.report(e);
		}
		return feed;
	}
	public final Feed findCachedFeed(String feedURI) {
		Feed feed = null;
		try {
			feed = fetchFeed(feedURI, true);
		} catch (Exception e) {
			ExceptionLogger.report(e);
		}
		return feed;
	}
	
	/**
	 * feedUri is not used, so the entry is found by its own URI alone.
	 */
	public final Entity findEntry(String feedUri, String entryUri) {
		Entity entry = null;
		try {
			entry = com.cyvotia.app359102.feed.FeedManager.queryEntry(entryUri);
		} catch (SQLException sqle) {
			ExceptionLogger.report(sqle);
		}
		return entry;
	}
	
	public final void downloadFeed(String uri, final ResultListener listener) {
		if (task != null) { reset(); }
		// A new task is built on each call because an AsyncTask instance can be executed only
		// once.
		task = new FeedLoadTask(this, context,listener);

		task.execute(new String[] { uri });
	}
	/**
	 * With headersOnly true the feed comes back without its entries, and a missing feed returns
	 * null in either case.
	 */
	final static Feed fetchFeed(String uri, boolean headersOnly) throws SQLException {
		Feed feed = com.cyvotia.app359102.feed.FeedManager.queryFeed(uri);
		if (feed != null) {
			if (!headersOnly) {
				feed.setEntries(com.cyvotia.app359102.feed.FeedManager.queryFeedEntries(feed));
			}
		}		
		return feed;
	}	
	
	public final void reset() {
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

}
