/*
 * Keeps feeds keyed by URL in a queued loading cache and answers FeedRepository lookups from
 * CacheFeedRef entries. put binds each stored ref to this cache so it can reach the loader.
 * downloadFeed queues a load whose listener is wrapped, so callers receive the Feed instead of the
 * ref. init, given a context, sets the TTL, capacity and reap cycle from AppProperties.
 */
package com.cyvotia.app359102.feed.cache;

import android.content.Context;

import com.cyvotia.app359102.cache.Resource;
import com.cyvotia.app359102.cache.loader.QueuedLoadingCache;
import com.cyvotia.app359102.config.AppProperties;
import com.cyvotia.app359102.feed.FeedRepository;
import com.cyvotia.app359102.feed.components.Entity;
import com.cyvotia.app359102.feed.components.Feed;
import com.cyvotia.app359102.feed.loader.DefaultFeedLoader;
import com.cyvotia.app359102.progress.ResultListener;
import com.cyvotia.app359102.util.StorageUtils;

public final class FeedCache extends QueuedLoadingCache implements FeedRepository {

    private DefaultFeedLoader loader;

    /**
     * Protected in a final class, so only code in this package can create it.
     */
    protected FeedCache() {
        super(null, 0, 0);
    }

    @Override
    protected final boolean isForceReload() {
        // Returns true unconditionally for the base cache.
        return true;
    }

    @Override
    public final boolean put(Comparable uniqueId, Resource resource) {
        // Any resource that is not a CacheFeedRef throws ClassCastException, and uniqueId must be
        // a String.
        CacheFeedRef ref = (CacheFeedRef) resource;
        ref.setOwner(this);
        return super.put((String) uniqueId, ref);
    }

    public final DefaultFeedLoader getLoader() {
        return loader;
    }

    @Override
    public final Feed findFeed(String feedUrl) {
        CacheFeedRef ref = (CacheFeedRef) super.get(feedUrl);
        // Null when the cache holds no ref for the URL, or when the ref has no feed yet.
        return ref != null ? ref.getFeed() : null;
    }

    @Override
    public final Feed findCachedFeed(String feedUrl) {
        // Lookups here behave the same as findFeed.
        return findFeed(feedUrl);
    }

    @Override
    public final Entity findEntry(String feedUrl, String urlKey) {
        Feed feed = findFeed(feedUrl);
        // No entry is found while the feed is not cached or not loaded.
        return feed != null ? feed.findByUrl(urlKey) : null;
    }

    @Override
    public final void downloadFeed(String url, ResultListener l) {
        // The wrapper turns CacheFeedRef sources into Feeds before they reach l.
        super.loadData(url, new FeedCacheCallback(this, l));
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        // The TTL and reap cycle default to -1 when the properties are absent.
        setDefaultTtl(AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1));
        // The capacity key depends on whether storage is mounted; both default to 5242880 bytes,
        // which is 5 MiB.
        if (StorageUtils.isMounted()) {
            setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880L));
        } else {
            setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(AppProperties.getInstance().getLong("feed.cache.reapCycle", -1));
    }
}
