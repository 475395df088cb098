/*
 * Coordinates feed loading for the UI and the local ORMLite database. loadFeedView and loadAlbum
 * switch the screen to the loader view and start a download through the feed repository with a
 * FeedLoadListener. fetchFeed downloads a feed through the configured loader and stores new feeds.
 * It merges entries through FeedEntityStore and then reloads the surviving entries from the
 * database. The query helpers read feeds and entries by URL through DAOs taken from the shared
 * database helper.
 */
package com.cyvotia.app359102.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.SystemManager;
import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.cache.ResultCodes;
import com.cyvotia.app359102.component.LoggerModule;
import com.cyvotia.app359102.error.ExceptionLogger;
import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.feed.components.FeedEntity;
import com.cyvotia.app359102.feed.loader.FeedHolder;
import com.cyvotia.app359102.feed.loader2.FeedLoadListener;
import com.cyvotia.app359102.progress.ResultListener;
import com.cyvotia.app359102.request.ConstantStringSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager {

	/**
	 * Created eagerly, so every caller shares one currentLoader.
	 */
	private static final FeedManager instance = new FeedManager();

	/**
	 * Only one feed-view load is tracked; starting another cancels this one and resets the
	 * repository first.
	 */
	private FeedLoadListener currentLoader;

	public static final FeedManager getInstance() {
		return instance;
	}

	public final FeedLoadListener loadFeedView(BaseActivity activity,
			String feedUrl, String contextName, boolean addedToHistory) {
		LoggerModule.getLogger().info("Loading feed [" + feedUrl + "]");
		TextView loadText = (TextView) activity.findViewById(R.id.slider_text);
		loadText.setText("Loading...");
		View refresh = activity.findViewById(R.id.slider_refresh);
		View progress = activity.findViewById(R.id.slider_progress);
		// The progress spinner is shown and the refresh control hidden while loading.
		progress.setVisibility(View.VISIBLE);
		refresh.setVisibility(View.GONE);

		if (this.currentLoader != null) {
			currentLoader.cancel();
			SystemManager.getInstance().getFeeds().getFeedManager().reset();
		}

		SystemManager.getInstance().getViewSwitcher().showView(R.id.loaderview);

		// The listener is told to show the feed view when finished; the two numeric arguments are
		// passed through unchanged.
		currentLoader = new FeedLoadListener(activity, feedUrl,
				contextName, R.id.feedview, 10001, 10006, addedToHistory);
		SystemManager.getInstance().getFeeds().getFeedManager().downloadFeed(
				feedUrl, this.currentLoader);
		return this.currentLoader;
	}

	/**
	 * Unlike loadFeedView, album loads are not tracked, cancelled or reset, and the progress and
	 * refresh controls are left as they are.
	 */
	public static void loadAlbum(BaseActivity activity, String feedUrl,
			String albumName, boolean addedToHistory) {
		LoggerModule.getLogger().info("Loading album [" + feedUrl + "]");
		TextView loadText = (TextView) activity.findViewById(R.id.slider_text);
		loadText.setText("Loading...");

		SystemManager.getInstance().getViewSwitcher().showView(R.id.loaderview);

		FeedLoadListener listener = new FeedLoadListener(activity, feedUrl,
				albumName, R.id.albumview, 10003, 10006, addedToHistory);
		SystemManager.getInstance().getFeeds().getFeedManager().downloadFeed(
				feedUrl, listener);
	}

	public static Feed queryFeed(String url) throws SQLException {
		Dao feedDao = feedDao();
		QueryBuilder statement = feedDao.queryBuilder();
		statement.where().eq("url", url);

		// ORMLite's queryForFirst returns null when no stored feed has this URL.
		return (Feed) feedDao.queryForFirst(statement.prepare());
	}

	public static Entity queryEntry(String url) throws SQLException {
		Dao entryDao = SystemManager.getInstance().getDatabase()
				.getDbHelper().getDao(Entity.class);
		QueryBuilder statement = entryDao.queryBuilder();
		statement.where().eq("url", url);

		return (Entity) entryDao.queryForFirst(statement.prepare());
	}

	private static Dao feedDao() throws SQLException {
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getDatabase()
				.getDbHelper();
		return helper.getDao(Feed.class);
	}

	/**
	 * The subquery collects the entity_id values of this feed's join rows, and entities are
	 * matched on their url column. Entries with status 1 (removed) are skipped, and the newest
	 * publish date comes first.
	 */
	public static List queryFeedEntries(Feed feed) throws SQLException {
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getDatabase()
				.getDbHelper();
		Dao entityDao = helper.getDao(Entity.class);
		Dao join = helper.getDao(FeedEntity.class);

		QueryBuilder subQuery = join.queryBuilder();
		subQuery.selectColumns("entity_id");

		subQuery.where().eq("feed_id", feed.getId());

		QueryBuilder statement = entityDao.queryBuilder();

		statement.where().in("url", subQuery).and().ne("status", Integer.valueOf(1));
		statement.orderBy("pubdate", false);

		return entityDao.query(statement.prepare());
	}

	public final void loadFeedAsync(Context ctx, String url,
			ResultListener callback) {
		// Runs asynchronously; the result arrives through the callback's onProgress on the UI
		// thread.
		new FeedLoadTask(this, ctx, callback).execute(new String[] { url });
	}

	/**
	 * Runs fetchFeed on the calling thread, so it must not be called from the UI thread.
	 */
	public final FeedHolder loadFeedResult(Context context, String url,
			ResultListener downstream) {
		return fetchFeed(context, url, downstream);
	}

	/**
	 * Downloads the feed, merges it into the stored copy and reloads all stored entries; always
	 * returns a holder, with code RESULT_FAIL_NOT_FOUND when none was obtained.
	 */
	static FeedHolder fetchFeed(Context context, String feedUrl,
			ResultListener listener) {
		Feed outputFeed = null;
		FeedHolder holder = null;
		try {
			// The stored copy is looked up first, so a feed seen before is updated rather than
			// inserted again.
			outputFeed = queryFeed(feedUrl);

			Feed newFeed;
			holder = (FeedHolder) SystemManager.getInstance().getFeeds()
					.getFeedLoader().execute(new ConstantStringSource(feedUrl), listener);

			// only the success bits of the result code decide whether the feed is stored
			if ((holder.getStatus() & 0x11000000) == ResultCodes.SUCCESS) {
				if (listener != null) {
					listener.onMessage("Saving...");
				}
				newFeed = holder.getFeed();
				if (newFeed != null) {
					// When a stored feed exists, it stays the result and only the downloaded
					// entries are merged into it; the stored feed's own fields are not replaced by
					// the new ones.
					if (outputFeed == null) {
						// the new feed is the result even when storing it fails
						outputFeed = newFeed;
						SystemManager.getInstance().getDatabase()
								.getDbHelper().getDao(Feed.class)
								.create(newFeed);
					}

					new FeedEntityStore(context, outputFeed).synchronize(
							newFeed.getEntries(), listener);
				}

				// Entries are reloaded from the database so the result shows the merged, unremoved
				// set in date order, not just the downloaded items.
				if (outputFeed != null) {
					outputFeed.setEntries(queryFeedEntries(outputFeed));

					outputFeed.setLastUpdated(new Date());

					feedDao().update(outputFeed);
				}
				if (listener != null)
					listener.onSuccess(outputFeed, Integer
							.valueOf(holder.getStatus()));
			} else if (listener != null)
				listener
						.onError(
								new Exception(
										"Feed download failed with result ["
												+ ResultCodes
														.getResultName(holder
																.getStatus())
												+ "]"), Integer
										.valueOf(holder.getStatus()));
		} catch (SQLException ex) {
			// A database error is logged and reported as an internal error. If the loader had
			// already returned, the holder is still given the stored feed found so far.
			ExceptionLogger.report(ex);
			if (listener != null)
				listener.onError(ex, Integer.valueOf(ResultCodes.RESULT_FAIL_INTERNAL_ERROR));
		}
		// The holder is null only when the exception came before the loader returned; a fresh
		// holder marked not found is returned so callers never receive null.
		if (holder != null) {
			holder.setFeed(outputFeed);
		} else {
			holder = new FeedHolder();
			holder.setStatus(ResultCodes.RESULT_FAIL_NOT_FOUND);
		}
		return holder;
	}
}
