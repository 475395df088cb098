/*
 * Adapts cache load events for a caller's listener: success and progress sources, which are
 * CacheFeedRef objects, are replaced by their Feed, and messages and errors pass through
 * unchanged.
 */
package com.cyvotia.app359102.feed.cache;

import com.cyvotia.app359102.progress.ResultListener;

final class FeedCacheCallback implements ResultListener {

    private FeedCache cache;
    private ResultListener callback;

    FeedCacheCallback(FeedCache cache, ResultListener callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object source, Integer status) {
        CacheFeedRef ref = (CacheFeedRef) source;
        // The feed passed on is null if the ref has not loaded one.
        callback.onSuccess(ref.getFeed(), status);
    }

    @Override
    public final void onProgress(Object source, Integer status) {
        CacheFeedRef ref = (CacheFeedRef) source;
        callback.onProgress(ref.getFeed(), status);
    }

    @Override
    public final void onMessage(String message) {
        callback.onMessage(message);
    }

    @Override
    public final void onError(Exception e, Integer status) {
        callback.onError(e, status);
    }
}
