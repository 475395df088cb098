/*
 * Routes Android messages to activity handlers chosen by the message's what code. initialize
 * builds one table from codes to handlers, sharing a feed adapter between the feed load and
 * refresh handlers and a thumbnail adapter between the album ones. dispatch then looks the code up
 * and hands the activity and message to the match.
 */
package com.cyvotia.app359102.component;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app359102.R;
import com.cyvotia.app359102.activity.BaseActivity;
import com.cyvotia.app359102.feed.FeedEntryAdapter;
import com.cyvotia.app359102.feed.handlers.FeedErrorHandler;
import com.cyvotia.app359102.feed.handlers.FeedLoadedHandler;
import com.cyvotia.app359102.feed.handlers.FeedRefreshHandler;
import com.cyvotia.app359102.feed.handlers.NoInternetHandler;
import com.cyvotia.app359102.feed.handlers.ToastHandler;
import com.cyvotia.app359102.handler.ActivityHandler;
import com.cyvotia.app359102.image.callback.ImageLoadCallback;
import com.cyvotia.app359102.thumbnail.ThumbnailAdapter;
import com.cyvotia.app359102.listener.ContextNotifier;

import java.util.Map;
import java.util.TreeMap;

/**
 * The Class MessageHandlerModule.
 */
public final class MessageHandlerModule extends ModuleBase {

    /** The handlers, keyed by message code. */
    private Map handlers;

    /**
     * Initialize.
     *
     * @param app the app
     * @return true, if successful
     * @see com.cyvotia.app359102.component.ModuleBase#initialize(android.content.Context)
     */
    @Override
    protected final boolean initialize(final Context app) {
        // A fresh map on each initialize replaces the handlers from any earlier start.
        handlers = new TreeMap();

        ImageLoadCallback imageCallback = new ImageLoadCallback(app);
        ContextNotifier contextNotifier = new ContextNotifier(app);
        FeedEntryAdapter feedEntryAdapter = new FeedEntryAdapter(app, imageCallback);
        ThumbnailAdapter albumEntryAdapter = new ThumbnailAdapter(app, contextNotifier);

        // Codes 10001 and 10004 share feedEntryAdapter, so a refresh acts on the same adapter the
        // load filled; 10003 and 10005 pair the same way. Code 10002 has no entry.
        handlers.put(10001, new FeedLoadedHandler(feedEntryAdapter, R.id.feedview));
        handlers.put(10003, new FeedLoadedHandler(albumEntryAdapter, R.id.albumview));
        handlers.put(10004, new FeedRefreshHandler(feedEntryAdapter));
        handlers.put(10005, new FeedRefreshHandler(albumEntryAdapter));
        handlers.put(10006, new FeedErrorHandler());
        handlers.put(10007, new ToastHandler());
        handlers.put(10008, new NoInternetHandler());

        return true;
    }

    /**
     * Dispatch.
     *
     * @param context the context
     * @param msg the msg
     * @return true, if successful
     */
    public final boolean dispatch(final BaseActivity context, final Message msg) {
        boolean result = false;

        // handlers stays null until initialize runs, so a message that arrives before start is
        // reported as unhandled.
        if (handlers != null) {
            ActivityHandler handler = (ActivityHandler) handlers.get(msg.what);
            if (handler != null) {
                handler.dispatch(context, msg);
                // True only when a handler exists; for example, msg.what 10002 returns false.
                result = true;
            }
        }

        return result;
    }
}
